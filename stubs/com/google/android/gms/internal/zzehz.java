// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzehz {
    zzeic a;
    zzejg d;
    static zzehz zza(zzejw node) { return null; }
}
