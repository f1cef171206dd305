// Stand-in for Firebase Instance ID's stored token (its obfuscated name zzz, as the app calls it).
package com.google.firebase.iid;

public class zzz {
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    // The token.
    public final String a;
    private final String appVersion;
    private final long createdAt;

    zzz(String token, String appVersion, long createdAt) {
        this.a = token;
        this.appVersion = appVersion;
        this.createdAt = createdAt;
    }

    // Needs refresh: made for another app version, or older than a week.
    public boolean zzro(String currentAppVersion) {
        return !appVersion.equals(currentAppVersion) || System.currentTimeMillis() > createdAt + WEEK_MS;
    }
}
