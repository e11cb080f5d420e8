package p1;

/** Stand-in for the media player library's stream timing (minified p1.t): e sample rate, j total samples. */
public final class t {
    public int e;
    public long j;
}
