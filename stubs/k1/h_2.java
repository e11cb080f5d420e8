package k1;

/** Stand-in for the media player library's track entry (minified k1.h_2). */
public final class h_2 {
    public final int index;
    public final k0.u0_2 group;
    public final int track;
    public final k_2 selector;
    public final int support;

    public h_2(int index, k0.u0_2 group, int track, k_2 selector, int support) {
        this.index = index;
        this.group = group;
        this.track = track;
        this.selector = selector;
        this.support = support;
    }
}
