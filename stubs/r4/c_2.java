package r4;

/** Stand-in for the Flutter embedding's reply callback (minified r4.c_2). */
public interface c_2 {
    void i(Object reply);
}
