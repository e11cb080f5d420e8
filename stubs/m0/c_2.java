package m0;

/** Stand-in for the media player library's cue group (minified m0.c_2); the code only passes it on. */
public final class c_2 {
}
