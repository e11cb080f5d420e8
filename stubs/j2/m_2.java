package j2;

/** Stand-in for a media player library reader (minified j2.m_2): L its outputs. */
public final class m_2 {
    public n0.f[] L;
}
