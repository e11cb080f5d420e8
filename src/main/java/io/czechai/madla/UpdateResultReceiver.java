/*
 * Receives the status broadcast of an install session and keeps the outcome in two static fields
 * for whoever reads them. A missing status extra counts as STATUS_FAILURE.
 */
package io.czechai.madla;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

// Výsledek instalační relace: potvrzení uživatelem se schová pro volání "status", konečný stav se
// zapíše do preferencí.
public final class UpdateResultReceiver extends BroadcastReceiver {
    public static Intent pendingIntent;
    public static String lastStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // A new user-action intent replaces any earlier one, and nothing here clears it.
            pendingIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return;
        }
        // Every status other than STATUS_SUCCESS, including aborts and conflicts, is stored as
        // failure.
        lastStatus = status == PackageInstaller.STATUS_SUCCESS ? "success" : "failure";
        // apply writes in the background; lastStatus holds the same value in memory for this
        // process.
        context.getSharedPreferences("madla_updates", Context.MODE_PRIVATE).edit().putString("status", lastStatus).apply();
    }
}
