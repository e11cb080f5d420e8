package f5;

/** Stand-in for the Kotlin runtime's Result (minified f5.d_2): l is the value, or a c_2 failure. */
public final class d_2 {
    public final Object l;

    public d_2(Object l) {
        this.l = l;
    }
}
