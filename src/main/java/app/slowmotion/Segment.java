/*
 * Immutable value type for one timed span: a start and end in milliseconds plus a speed divisor,
 * with value-based equality, hashing and text form.
 */
package app.slowmotion;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class Segment {

    public final long startTimeMs, endTimeMs;
    public final int speedDivisor;

    public Segment(int speedDivisor, long startTimeMs, long endTimeMs) {
        // Guava throws IllegalArgumentException unless start precedes end, so empty or reversed
        // spans such as 500 to 500 are rejected; speedDivisor is not checked at all.
        Preconditions.checkArgument(startTimeMs < endTimeMs);
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speedDivisor = speedDivisor;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Segment.class != o.getClass()) return false;
        Segment other = (Segment)o;
        if (startTimeMs != other.startTimeMs || endTimeMs != other.endTimeMs || speedDivisor != other.speedDivisor) return false;
        return true;
    }

    public final int hashCode() {
        return Objects.hash(startTimeMs, endTimeMs, speedDivisor);
    }

    public final String toString() {
        return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", speedDivisor=" + speedDivisor;
    }
}
