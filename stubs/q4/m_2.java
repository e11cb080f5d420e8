package q4;

/** Stand-in for the Flutter embedding's method call result (minified q4.m_2): a() not implemented, b(...) error, c(...) success. */
public interface m_2 {
    void a();

    void b(String code, String message, Object details);

    void c(Object value);
}
