/*
 * Runs one step of a self-update on a worker thread, chosen by kind. Kind 0 makes sure a cached
 * APK with the expected size and hash exists, downloading it when needed; any other kind checks
 * that APK against the installed package and streams it into a PackageInstaller session. Each step
 * reports by posting a SuccessNotifier or ErrorNotifier with its kind to the UI thread.
 */
package app.speech;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import io.czechai.madla.MainActivity;
import io.czechai.madla.UpdateResultReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;

import util.Api31;
import util.PackageChecks;

public final class UpdateTask implements Runnable {
    public final Updater updater;
    /**
     * Kind 0 compares it with the file, HTTP and byte lengths; the install kind compares it with
     * the candidate's version code.
     */
    public final long expectedSize;
    public final String expectedSha256;
    public final int kind;
    public final q4.m_2 callback;

    public UpdateTask(Updater updater, long expectedSize, String expectedSha256, q4.m_2 callback, int kind) {
        this.kind = kind;
        this.updater = updater;
        this.expectedSize = expectedSize;
        this.expectedSha256 = expectedSha256;
        this.callback = callback;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                try {
                    // A cached APK that already matches is used without downloading again.
                    if (!updater.getApkFile().exists() || updater.getApkFile().length() != expectedSize || !PackageChecks.fileHash(updater.getApkFile()).equals(expectedSha256)) {
                        // Bytes go to a part file and reach the APK name only by rename after both
                        // checks, so a partial download never looks cached.
                        File partFile = new File(updater.context.getCacheDir(), "madla-update.part");
                        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("madla.update.url", "https://updates.example/update.apk")).openConnection();
                        try {
                            // Redirects are never followed.
                            connection.setInstanceFollowRedirects(false);
                            // Each read may wait 25 s; the loop separately caps the whole transfer
                            // at 300,000 ms, five minutes.
                            connection.setConnectTimeout(15_000);
                            connection.setReadTimeout(25_000);
                            // An absent Content-Length reads as -1 and so fails for any
                            // non-negative expectedSize.
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || connection.getContentLengthLong() != expectedSize) {
                                throw new IllegalStateException("Verze na serveru se změnila. Zkus kontrolu znovu.");
                            }
                            long started = System.currentTimeMillis();
                            long total = 0L;
                            try (InputStream input = connection.getInputStream();
                                 FileOutputStream output = new FileOutputStream(partFile)) {
                                byte[] buffer = new byte[65_536];
                                do {
                                    // Checked between chunks, so a read already blocked still
                                    // waits for its own timeout first.
                                    if (updater.cancelled || Thread.currentThread().isInterrupted() || System.currentTimeMillis() - started > 300_000L) {
                                        throw new IllegalStateException("Stahování bylo přerušeno.");
                                    }
                                    int read = input.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    total += read;
                                    // With expectedSize 100000, two 65,536-byte reads reach
                                    // 131,072 and throw before the second chunk is written.
                                    if (total > expectedSize) {
                                        throw new IllegalStateException("Neplatná velikost aktualizace.");
                                    }
                                    output.write(buffer, 0, read);
                                } while (true);
                            }
                            // Runs after the output is closed, so the hash covers every written
                            // byte; a short body fails the length test.
                            if (total != expectedSize || !PackageChecks.fileHash(partFile).equals(expectedSha256)) {
                                throw new IllegalStateException("Stažený soubor neprošel kontrolou.");
                            }
                            if (updater.getApkFile().exists()) {
                                updater.getApkFile().delete();
                            }
                            if (!partFile.renameTo(updater.getApkFile())) {
                                throw new IllegalStateException("Aktualizaci nelze uložit.");
                            }
                        } finally {
                            connection.disconnect();
                            // After a successful rename the part name no longer exists, so this
                            // only clears leftovers from failed attempts.
                            partFile.delete();
                        }
                    }
                    // Also reached with no network use when the cached APK already matched.
                    updater.context.runOnUiThread(new SuccessNotifier(updater, callback, 0));
                } catch (Exception failure) {
                    updater.context.runOnUiThread(new ErrorNotifier(updater, callback, failure, 0));
                } finally {
                    // Cleared whether the step succeeded or threw.
                    updater.busy = false;
                }
                return;
            }
            default: {
                // Stays null until createSession returns, so the catch abandons only a session
                // that exists.
                Number sessionId = null;

                try {
                    MainActivity context = updater.context;
                    int sdk = Build.VERSION.SDK_INT;
                    // Both package infos use the same flag, so their signature sets compare like
                    // with like.
                    int flags = sdk >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
                    PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
                    PackageInfo candidate = context.getPackageManager().getPackageArchiveInfo(updater.getApkFile().getAbsolutePath(), flags);
                    // Null means the file could not be parsed as a package, including when it is
                    // missing.
                    if (candidate == null) {
                        throw new IllegalStateException("Soubor není platná aplikace.");
                    }
                    // The update must be the same package, the expected newer version, the expected file and the same signer.
                    if (!Intrinsics.areEqual(candidate.packageName, context.getPackageName()) || PackageChecks.versionCode(candidate) != expectedSize || PackageChecks.versionCode(candidate) <= PackageChecks.versionCode(installed) || !PackageChecks.fileHash(updater.getApkFile()).equals(expectedSha256) || !PackageChecks.signatures(candidate).equals(PackageChecks.signatures(installed)) || PackageChecks.signatures(installed).isEmpty()) {
                        throw new IllegalStateException("Aktualizace neodpovídá nainstalované Madle.");
                    }
                    PackageInstaller installer = context.getPackageManager().getPackageInstaller();
                    // Clearing both before the session means no status from an earlier attempt is
                    // still in place when this one reports.
                    context.getSharedPreferences("madla_updates", Context.MODE_PRIVATE).edit().remove("status").apply();
                    UpdateResultReceiver.lastStatus = null;
                    PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                    params.setAppPackageName(context.getPackageName());
                    params.setSize(updater.getApkFile().length());
                    // Api31 is called only on Android 12 and later.
                    if (sdk >= Build.VERSION_CODES.S) {
                        Api31.configureSessionParams(params);
                    }
                    int session = installer.createSession(params);
                    sessionId = session;
                    try (PackageInstaller.Session open = installer.openSession(session)) {
                        // fsync forces the written bytes to storage before the session is
                        // committed.
                        try (OutputStream output = open.openWrite("base.apk", 0, updater.getApkFile().length())) {
                            try (FileInputStream input = new FileInputStream(updater.getApkFile())) {
                                ByteStreamsKt.copyTo(input, output, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            }
                            open.fsync(output);
                        }
                        Intent callbackIntent = new Intent(context, UpdateResultReceiver.class);
                        // The session id is the request code, so each session gets its own
                        // PendingIntent; from Android 12 an explicit mutability flag is required,
                        // and mutable lets the installer add its result extras.
                        PendingIntent pending = PendingIntent.getBroadcast(context, session, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | (sdk < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_MUTABLE));
                        IntentSender sender = pending.getIntentSender();
                        // commit returns once the session is handed to the system; the outcome
                        // arrives later as a broadcast to UpdateResultReceiver, so the success
                        // posted below means only that the install was started.
                        open.commit(sender);
                    }

                    context.runOnUiThread(new SuccessNotifier(updater, callback, 1));
                } catch (Exception e) {
                    if (sessionId != null) {
                        PackageInstaller installer = updater.context.getPackageManager().getPackageInstaller();
                        installer.abandonSession(sessionId.intValue());
                    }

                    updater.context.runOnUiThread(new ErrorNotifier(updater, callback, e, 1));
                }
                return;
            }
        }
    }
}
