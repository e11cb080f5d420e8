package app.speech;

import result.PluginResult;

/**
 * Reports success for either kind. Nothing is reported once the updater is cancelled.
 */
public final class SuccessNotifier implements Runnable {
    public final Updater updater;
    public final PluginResult callback;
    public final int kind;

    public SuccessNotifier(Updater updater, PluginResult callback, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.callback = callback;
    }

    public final void run() {
        switch (kind) {
            case 0:
                if (!updater.cancelled) callback.success(null);
                break;
            default:
                if (!updater.cancelled) callback.success(null);
                break;
        }
    }
}
