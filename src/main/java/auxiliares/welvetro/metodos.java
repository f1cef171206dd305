/*
 * Checks whether the running app's version code is at least a given remote version number.
 */
package auxiliares.welvetro;

import android.app.Activity;
import android.util.Log;

public final class metodos {
    public static boolean comprobarVersionCode(Activity a, int currentVersion) {
        // Defaults to true, so a null activity or a failed lookup reports the app as up to date.
        boolean isLatestVersion = true;

        try {
            if (a != null) {
                int myVersion = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
                if (myVersion < currentVersion) isLatestVersion = false;
            }
        } catch (Exception e) {
            Log.e("ControlWelvetro", "ComprovarVersionCode error=" + e.getMessage());
        }
        return isLatestVersion;
    }
}
