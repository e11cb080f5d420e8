/*
 * Sets install session params to USER_ACTION_NOT_REQUIRED, a setter the platform offers only from
 * API level 31.
 */
package util;

import android.content.pm.PackageInstaller;

public final class Api31 {
    /** An update of this app asks for no user action. */
    public static void configureSessionParams(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
