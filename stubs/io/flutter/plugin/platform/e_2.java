package io.flutter.plugin.platform;

/** Stand-in for the Flutter embedding's platform plugin (minified e_2): b holds the platform channel as o. */
public final class e_2 {
    public Holder b;

    public static final class Holder {
        public Object o;
    }
}
