/*
 * Runnable meant for the UI thread that reports a failed update step through the callback's b
 * method, unless the updater has been cancelled.
 */
package app.speech;

public final class ErrorNotifier implements Runnable {
    public final Updater updater;
    public final q4.m_2 callback;
    public final Exception error;
    public final int kind;

    public ErrorNotifier(Updater updater, q4.m_2 callback, Exception error, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.callback = callback;
        this.error = error;
    }

    public final void run() {
        switch (kind) {
            // Kind 0 reports under UPDATE_DOWNLOAD and every other kind under UPDATE_INSTALL; a
            // null exception message is replaced by a fixed Czech fallback text.
            case 0:
                if (!updater.cancelled) {
                    String m = error.getMessage();
                    callback.b("UPDATE_DOWNLOAD", m == null ? "Stahování se nezdařilo." : m, null);
                }
                break;
            default:
                if (!updater.cancelled) {
                    String m = error.getMessage();
                    callback.b("UPDATE_INSTALL", m == null ? "Instalaci nelze spustit." : m, null);
                }
                break;
        }
    }
}
