// Stand-in for Google Play services' OAuth scope marker (Games.b, Drive.c); the local sign-in asks for none.
package com.google.android.gms.common.api;

public final class Scope {
}
