package g5;

/** Stand-in for the Kotlin runtime's map helpers (minified g5.s_2). */
public final class s_2 {
    /** The hash map capacity that holds this many entries without growing. */
    public static int W(int expectedSize) {
        return (int) (expectedSize / 0.75f) + 1;
    }
}
