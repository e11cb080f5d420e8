package n0;

import android.os.Handler;

/** Stand-in for the media player library's handler wrapper (minified n0.d0). */
public final class d0 {
    public Handler a;
}
