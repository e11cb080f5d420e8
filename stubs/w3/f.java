package w3;

/** Stand-in for Guava's Preconditions (minified w3.f). */
public final class f {
    /** checkArgument */
    public static void d(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    /** checkState */
    public static void p(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
