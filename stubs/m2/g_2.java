package m2;

/** Stand-in for the media player library's subtitle sample (minified m2.g_2). */
public final class g_2 {
    public final long time;
    public final byte[] data;

    public g_2(long time, byte[] data) {
        this.time = time;
        this.data = data;
    }
}
