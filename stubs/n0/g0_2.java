package n0;

/** Stand-in for the media player library's utilities (minified n0.g0_2). */
public final class g0_2 {
    /** The value clamped into [min, max]. */
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
