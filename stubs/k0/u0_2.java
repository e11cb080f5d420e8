package k0;

/** Stand-in for the media player library's track group (minified k0.u0_2): a is its track count. */
public final class u0_2 {
    public int a;
}
