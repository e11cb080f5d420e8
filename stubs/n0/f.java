package n0;

/** Stand-in for the media player library's consumer (minified n0.f). */
public interface f {
    void accept(Object value);
}
