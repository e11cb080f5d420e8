package m2;

import java.util.ArrayList;

/** Stand-in for the media player library's subtitle extractor (minified m2.h_2): c all samples, j the seek time, f writes one out. */
public final class h_2 {
    public final ArrayList<g_2> c = new ArrayList<>();
    public long j;
    public final ArrayList<g_2> written = new ArrayList<>();

    public void f(g_2 sample) {
        written.add(sample);
    }
}
