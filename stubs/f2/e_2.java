package f2;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** Stand-in for the media player library's cue encoder (minified f2.e_2). */
public final class e_2 {
    /** The duration and each cue, one a line, as UTF-8. */
    public static byte[] n(List cues, long duration) {
        StringBuilder text = new StringBuilder().append(duration);
        for (Object cue : cues) text.append('\n').append(cue);
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
