/*
 * Holds the activity, a registry, a single-thread executor that runs submitted work one at a time,
 * a volatile cancel flag and a busy flag; construction registers a ChannelDispatcher referring
 * back to it.
 */
package app.speech;

import app.bridge.ChannelDispatcher;

import io.czechai.madla.MainActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Updater {
    public final MainActivity context;
    public final ExecutorService executor;
    public final r4.i_2 registry;
    public volatile boolean cancelled;
    public boolean busy;

    public Updater(MainActivity context, r4.i_2 registry) {
        this.context = context;
        this.registry = registry;
        this.executor = Executors.newSingleThreadExecutor();
        registry.b(new ChannelDispatcher(4, this));
    }

    public final File getApkFile() {
        // Returns a fresh File for the same fixed cache path on each call, which UpdateTask both
        // writes and installs from.
        return new File(context.getCacheDir(), "madla-update.apk");
    }
}
