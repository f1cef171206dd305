// Stand-in for the support library's ActivityCompat: the framework's permission calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class ActivityCompat {
    private ActivityCompat() {}

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Unlike the support library, skips its pre-API-23 fallback.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
