package k0;

/** Stand-in for the media player library's audio attributes (minified k0.e_2); the code only passes it on. */
public final class e_2 {
}
