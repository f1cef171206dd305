// Stand-in for Google Play services' OAuth scope marker (Games.SCOPE_GAMES, Drive.SCOPE_APPFOLDER); the local sign-in asks for none.
package com.google.android.gms.common.api;

public final class Scope {
}
