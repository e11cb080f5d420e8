package n1;

/** Stand-in for a media player library event source (minified n1.e0_2): b is the player's component. */
public final class e0_2 {
    public r0.u_2 b;
}
