// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

interface zzekd extends Iterable<zzekc> {
    boolean isEmpty();
    boolean zzbzu();
    zzekd zzbzv();
    zzekd zzan(zzedk path);
    zzekd zzm(zzejg key);
    boolean zzk(zzejg key);
}
