package n0;

/** Stand-in for the media player library's byte buffer (minified n0.s_2). */
public final class s_2 {
    public final byte[] data;

    public s_2(byte[] data) {
        this.data = data;
    }
}
