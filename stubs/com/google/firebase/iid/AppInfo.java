// Stand-in for Firebase Instance ID's app-info helper (FirebaseInstanceId.c): zzcjg() is the app's version code.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;

public class AppInfo {
    // The running application's version code, as a string ("" when no application is running).
    public String zzcjg() {
        Application app = ActivityThread.currentApplication();
        if (app == null) return "";
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }
}
