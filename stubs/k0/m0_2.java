package k0;

import java.util.List;

/** Stand-in for the media player library's player listener (minified k0.m0_2); p is its int callback. */
public interface m0_2 {
    void g(e0_2 metadata);

    void D(e_2 attributes);

    void i(m0.c_2 cues);

    void f(g0_2 parameters);

    void n(List cues);

    void p(int value);
}
