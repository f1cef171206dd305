// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.List;

final class zzeir {
    zzein a;
    List<zzehz> b;
    zzeir(zzein cache, List changes) {}
}
