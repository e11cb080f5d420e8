package s0;

/** Stand-in for a media player library analytics event (minified s0.b_2) of the given kind. */
public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
