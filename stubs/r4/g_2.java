package r4;

/** Stand-in for the Flutter embedding's event sink (minified r4.g_2): a(...) sends an error event, b(...) a success event. */
public interface g_2 {
    void a(String code, String message, Object details);

    void b(Object event);
}
