package r4;

/** Stand-in for the Flutter embedding's event channel stream handler (minified r4.h_2). */
public interface h_2 {
    void Q(g_2 sink);

    void onCancel();
}
