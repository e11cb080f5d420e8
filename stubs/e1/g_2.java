package e1;

/** Stand-in for the media player library's load data (minified e1.g_2): a is its data type. */
public final class g_2 {
    public int a;
}
