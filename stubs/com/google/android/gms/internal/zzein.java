// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzein {
    zzehx a;
    zzehx b;
    zzekd zzbzd() { return null; }
    zzekd zzbzf() { return null; }
    zzein zza(zzejw node, boolean complete, boolean filtered) { return null; }
    zzein zzb(zzejw node, boolean complete, boolean filtered) { return null; }
}
