/*
 * Holds the ProxyApi it was made for; ApiHost keeps it under an identifier.
 */
package app.bridge;

/**
 * The host side of an instance created from Dart.
 */
public final class HostCallback {
    public final ProxyApi api;

    public HostCallback(ProxyApi api) {
        this.api = api;
    }
}
