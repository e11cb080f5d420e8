package k0;

/** Stand-in for the media player library's metadata entry (minified k0.f0_2). */
public interface f0_2 {
}
