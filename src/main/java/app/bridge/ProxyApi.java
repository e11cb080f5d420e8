/*
 * Links an API to its Registrar, whose host is kept as a plain Object; a host that is not an
 * ApiHost makes ChannelDispatcher reply with a ClassCastException.
 */
package app.bridge;

/**
 * The API whose Dart-created instances its registrar's host keeps.
 */
public final class ProxyApi {
    public final Registrar registrar;

    public ProxyApi(Registrar registrar) {
        this.registrar = registrar;
    }

    public static final class Registrar {
        public final Object host;

        public Registrar(Object host) {
            this.host = host;
        }
    }
}
