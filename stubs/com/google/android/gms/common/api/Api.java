// Stand-in for Google Play services' Api marker (Games.API); the local client needs nothing from it.
package com.google.android.gms.common.api;

public final class Api {
}
