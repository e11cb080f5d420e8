package n0;

/** Stand-in for the media player library's listener event (minified n0.j_2): a(listener) delivers it. */
public interface j_2 {
    void a(Object listener);
}
