package x3;

/** Stand-in for Guava's ImmutableList (minified x3.i0_2): i() starts a builder. */
public final class i0_2 {
    public static f0_2 i() {
        return new f0_2();
    }
}
