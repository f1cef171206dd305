// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.List;

final class zzefh {
    zzehf f;
    zzegg b;
    zzeik zzb(zzega query) { return null; }
    static List<zzeia> access$3600(zzefh tree, zzego operation) { return null; }
    static List<zzeia> access$3700(zzefh tree, zzeik query, zzego operation) { return null; }
}
