// Stand-in for Supersonic's factory: one shared Supersonic instance.
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic();

    private SupersonicFactory() {}

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
