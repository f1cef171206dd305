// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzehx {
    zzejw a;
    boolean b;
    boolean c;
    boolean zzal(zzedk path) { return false; }
    boolean zzf(zzejg key) { return false; }
}
