// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

final class zzeik {
    zzedk a;
    zzeih b;
    static zzeik zzam(zzedk path) { return null; }
    boolean isDefault() { return false; }
}
