package k0;

/** Stand-in for the media player library's media item (minified k0.j0_2); the code only passes it on. */
public final class j0_2 {
}
