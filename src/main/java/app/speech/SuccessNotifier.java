/*
 * Runnable meant for the UI thread that signals a finished update step by calling the callback's c
 * method with null, skipped once the updater is cancelled; both kinds behave alike.
 */
package app.speech;

public final class SuccessNotifier implements Runnable {
    public final Updater updater;
    public final q4.m_2 callback;
    public final int kind;

    public SuccessNotifier(Updater updater, q4.m_2 callback, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.callback = callback;
    }

    public final void run() {
        switch (kind) {
            case 0:
                if (!updater.cancelled) callback.c(null);
                break;
            default:
                if (!updater.cancelled) callback.c(null);
                break;
        }
    }
}
