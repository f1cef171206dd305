// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzeio {
    static zzeis b;
    zzeiu a;
    static boolean zza(zzein cache, zzejg key) { return false; }
    zzein zza(zzein cache, zzedk path, zzekd node, zzegj writes, zzekd complete, zzeit changes) { return null; }
    zzein zza(zzein cache, zzedk path, zzekd node, zzegj writes, zzekd complete, boolean filtered, zzeit changes) { return null; }
    zzein zza(zzein cache, zzedk path, zzecy children, zzegj writes, zzekd complete, boolean filtered, zzeit changes) { return null; }
    zzein zza(zzein cache, zzedk path, zzegj writes, zzeis source, zzeit changes) { return null; }
}
