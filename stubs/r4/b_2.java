package r4;

/** Stand-in for the Flutter embedding's binary message handler (minified r4.b_2). */
public interface b_2 {
    void c(Object message, q4.g_2 reply);
}
