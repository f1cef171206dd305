// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzeiu {
    zzejw zza(zzejw node, zzejg key, zzekd child, zzedk path, zzeis source, zzeit changes) { return null; }
    zzejw zza(zzejw from, zzejw to, zzeit changes) { return null; }
    zzejp zzbyr() { return null; }
    boolean zzbzi() { return false; }
}
