/*
 * Callback given a reply wrapper after asking Dart to drop a strong reference; it only checks
 * whether that reply holds a failure.
 */
package app.bridge;

import android.util.Log;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DartReferenceReleaser implements Function1 {
    /**
     * Kept solely so a failure log names the reference.
     */
    public final long identifier;

    public DartReferenceReleaser(final long identifier) { this.identifier = identifier; }

    @Override public final Object invoke(final Object reply) {
        // Only a failed result is logged, and Unit is always returned.
        if (((f5.d_2) reply).l instanceof Result.Failure) {
            Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
        }
        return Unit.INSTANCE;
    }
}
