package r0;

/** Stand-in for a component of the media player (minified r0.u_2): a is its player. */
public final class u_2 {
    public g0_2 a;
}
