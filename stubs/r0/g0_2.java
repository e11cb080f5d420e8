package r0;

/**
 * Stand-in for the media player (minified r0.g0_2): R its metadata, D its listener set, H its
 * analytics collector, l its renderers, each with a track whose type is m.
 */
public final class g0_2 {
    public k0.e0_2 R;
    public g.b_2 D;
    public s0.d_2 H;
    public Renderer[] l;

    public static final class Renderer {
        public Track a;
    }

    public static final class Track {
        public int m;
    }
}
