// Stand-in for Firebase Instance ID: holds this install's token in memory; startSync() makes a new one.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    private volatile String token;
    private String tokenAppVersion;
    private long tokenCreatedAt;

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // The stored token, or null before the first sync. A token made for another app version,
    // or older than a week, is synced again; the call still answers with the stored one.
    public String getToken() {
        String stored = token;
        if (stored == null || !tokenAppVersion.equals(appVersion())
                || System.currentTimeMillis() > tokenCreatedAt + WEEK_MS) {
            startSync();
        }
        return stored;
    }

    // Creates and stores a new random token for the current app version.
    public synchronized void startSync() {
        tokenAppVersion = appVersion();
        tokenCreatedAt = System.currentTimeMillis();
        // A new token reaches no FirebaseInstanceIdService here; the real library calls its
        // onTokenRefresh.
        token = UUID.randomUUID().toString();
    }

    // The running application's version code, as a string ("" when no application is running).
    private static String appVersion() {
        Application app = ActivityThread.currentApplication();
        if (app == null) return "";
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }
}
