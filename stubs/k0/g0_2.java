package k0;

/** Stand-in for the media player library's playback parameters (minified k0.g0_2); the code only passes it on. */
public final class g0_2 {
}
