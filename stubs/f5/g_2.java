package f5;

/** Stand-in for the Kotlin runtime's Unit (minified f5.g_2). */
public final class g_2 {
    public static final g_2 a = new g_2();
}
