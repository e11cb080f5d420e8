package s0;

/** Stand-in for the media player library's analytics fields (minified s0.i_2). */
public final class i_2 {
    public k0.j0_2 o;
    public int y;
    public int z;
    public int w;
}
