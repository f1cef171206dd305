// Stand-in for Firebase Instance ID: holds this install's token in memory; startSync() makes a new one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public final AppInfo c = new AppInfo();
    private volatile zzz token;

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // The stored token, or null before the first sync.
    public zzz zzciu() {
        return token;
    }

    // Creates and stores a new random token for the current app version.
    public void startSync() {
        token = new zzz(UUID.randomUUID().toString(), c.zzcjg(), System.currentTimeMillis());
    }
}
