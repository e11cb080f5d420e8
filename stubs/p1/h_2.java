package p1;

/** Stand-in for the media player library's seek map (minified p1.h_2): h maps a time to a position. */
public interface h_2 {
    long h(long time);
}
