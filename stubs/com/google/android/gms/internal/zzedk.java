// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzedk {
    zzedk(zzejg key) {}
    static zzedk zzbwe() { return null; }
    static zzedk zza(zzedk from, zzedk to) { return null; }
    boolean isEmpty() { return false; }
    zzedk zzh(zzedk child) { return null; }
    zzejg zzbwh() { return null; }
    zzedk zzbwi() { return null; }
}
