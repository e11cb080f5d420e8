package app.bridge;

import android.util.Log;

public final class DartReferenceReleaser implements p5.l_2 {
    public final long identifier;

    public DartReferenceReleaser(final long identifier) { this.identifier = identifier; }

    @Override public final Object a(final Object reply) {
        // Only the f5.c_2 error case is logged, and the same f5.g_2.a value is always returned.
        if (((f5.d_2) reply).l instanceof f5.c_2) {
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
        }
        return f5.g_2.a;
    }
}
