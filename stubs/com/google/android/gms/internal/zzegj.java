// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzegj {
    zzekd zzu(zzedk path) { return null; }
    zzekd zza(zzejg key, zzehx cache) { return null; }
    zzekd zzc(zzekd node) { return null; }
    zzekd zzd(zzekd node) { return null; }
}
