package h1;

/** Stand-in for the media player library's load event info (minified h1.v_2); the code only passes it on. */
public final class v_2 {
}
