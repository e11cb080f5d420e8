package m2;

import java.util.List;

/** Stand-in for the media player library's timed cues (minified m2.a_2): a duration, b start, c cues, d end. */
public final class a_2 {
    public long a;
    public long b;
    public List c;
    public long d;
}
