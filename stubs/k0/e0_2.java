package k0;

/** Stand-in for the media player library's media metadata (minified k0.e0_2); the code only passes it on. */
public final class e0_2 {
}
