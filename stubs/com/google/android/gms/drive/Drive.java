// Stand-in for Google Drive's API holder: Drive.c is the app-folder scope the sign-in asks for.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope c = new Scope();

    private Drive() {}
}
