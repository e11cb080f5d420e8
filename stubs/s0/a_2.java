package s0;

/** Stand-in for the media player library's analytics event time (minified s0.a_2); the code only passes it on. */
public final class a_2 {
}
