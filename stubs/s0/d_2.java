package s0;

/** Stand-in for the media player library's analytics collector (minified s0.d_2): K the event time, L sends an event. */
public interface d_2 {
    a_2 K();

    void L(a_2 time, int flag, b_2 event);
}
