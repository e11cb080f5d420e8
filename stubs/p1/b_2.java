package p1;

/** Stand-in for the media player library's caption helper (minified p1.b_2): hands timed data to each output. */
public final class b_2 {
    public static void f(long time, n0.s_2 data, n0.f[] outputs) {
        g(time, data, outputs);
    }

    public static void g(long time, n0.s_2 data, n0.f[] outputs) {
        for (n0.f output : outputs) output.accept(new kotlin.Pair(time, data));
    }
}
