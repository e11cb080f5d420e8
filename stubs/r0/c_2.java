package r0;

/** Stand-in for the media player library's decoder counters (minified r0.c_2). */
public final class c_2 {
    public int g;
    public int e;
}
