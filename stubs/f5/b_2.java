package f5;

/** Stand-in for the Kotlin runtime's Pair (minified f5.b_2). */
public final class b_2 {
    public final Object l;
    public final Object m;

    public b_2(Object l, Object m) {
        this.l = l;
        this.m = m;
    }
}
