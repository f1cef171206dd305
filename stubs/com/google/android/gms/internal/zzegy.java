// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.Set;

interface zzegy {
    void zza(zzeik query, Set<zzejg> added, Set<zzejg> removed);
}
