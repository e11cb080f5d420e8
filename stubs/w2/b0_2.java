package w2;

/** Stand-in for a media player library reader (minified w2.b0_2): c its outputs. */
public final class b0_2 {
    public n0.f[] c;
}
