/*
 * Wraps a list of Segment objects and, on construction, rejects any list in which a segment starts
 * before the previous one ends; equality, hash and text all delegate to the list.
 */
package app.slowmotion;

import com.google.common.base.Preconditions;

import java.util.ArrayList;

import k0.f0_2;

public final class SlowMotion implements f0_2 {

    public final ArrayList segments;

    public SlowMotion(ArrayList segments) {
        this.segments = segments;
        boolean overlap = false;
        // An empty list passes; 0 to 100 then 100 to 200 passes because 100 is not below 100,
        // while 0 to 100 then 50 to 150 fails, as does any list not ordered by start time.
        if (!segments.isEmpty()) {
            long previousEnd = ((Segment)segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                if (((Segment)segments.get(i)).startTimeMs < previousEnd) {
                    overlap = true;
                    break;
                }
                previousEnd = ((Segment)segments.get(i)).endTimeMs;
            }
        }
        Preconditions.checkArgument(!overlap);
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SlowMotion.class != o.getClass()) return false;
        SlowMotion other = (SlowMotion)o;
        if (!segments.equals(other.segments)) return false;
        return true;
    }

    public final int hashCode() {
        return segments.hashCode();
    }

    public final String toString() {
        return "SlowMotion: segments=" + segments;
    }
}
