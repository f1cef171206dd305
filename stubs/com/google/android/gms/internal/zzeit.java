// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.HashMap;
import java.util.Map;

final class zzeit {
    final Map<zzejg, zzehz> a = new HashMap<>();
}
