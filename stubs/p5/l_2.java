package p5;

/** Stand-in for the Kotlin runtime's one-argument function (minified p5.l_2). */
public interface l_2 {
    Object a(Object value);
}
