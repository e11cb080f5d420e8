package k1;

/** Stand-in for the media player library's track info factory (minified k1.o_2). */
public interface o_2 {
    com.google.common.collect.ImmutableList b(int index, k0.u0_2 source, int[] formats);
}
