/*
 * Value type pairing a capture frame rate with an SVC temporal layer count; two instances are
 * equal when both fields compare equal, and toString labels it smta.
 */
package app.slowmotion;

import k0.f0_2;

public final class SmtaMetadata implements f0_2 {

    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SmtaMetadata.class != o.getClass()) return false;
        SmtaMetadata other = (SmtaMetadata)o;
        if (captureFrameRate != other.captureFrameRate || svcTemporalLayerCount != other.svcTemporalLayerCount) return false;
        return true;
    }

    public final int hashCode() {
        // Folds the frame rate's Float hash and then the layer count into one int, multiplying by
        // 31 between the steps.
        return ((527 + Float.valueOf(captureFrameRate).hashCode()) * 31) + svcTemporalLayerCount;
    }

    public final String toString() {
        return "smta: captureFrameRate=" + captureFrameRate + ", svcTemporalLayerCount=" + svcTemporalLayerCount;
    }
}
