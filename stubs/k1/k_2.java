package k1;

/** Stand-in for the media player library's track selector (minified k1.k_2); the code only passes it on. */
public final class k_2 {
}
