/*
 * Maps identifiers to the objects registered under them; invoke stores a callback under its
 * identifier and replaces any earlier entry with that identifier.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the instances created from Dart under their identifiers.
 */
public class ApiHost {
    public final Map<Long, Object> instances = new HashMap<>();

    public void invoke(long identifier, HostCallback callback) {
        instances.put(identifier, callback);
    }
}
