/*
 * Keeps the activity and its package name in static fields so the rating listeners can reach them,
 * along with the dialog those listeners dismiss. Constructing an RMA overwrites both static fields
 * for every user of them.
 */
package auxiliares.welvetro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

@SuppressLint("InflateParams")
public final class RMA {
    public static Activity activity;
    public static String packageName;
    public static boolean dialogShown=false ;
    public Dialog dialog;

    public RMA(Activity floatingActivity) {
        RMA.activity = floatingActivity;
        packageName = getPackageName();

    }

    /**
     * Returns the empty string when the package lookup fails.
     */
    private static String getPackageName() {
        String name ="";
        try {
            name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }



}
