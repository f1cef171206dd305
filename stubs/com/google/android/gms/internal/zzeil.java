// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import com.google.firebase.database.DatabaseError;
import java.util.List;

final class zzeil {
    zzeik a;
    zzeio b;
    zzein c;
    List<zzeib> zza(zzedh registration, DatabaseError error) { return null; }
    List<zzeia> zza(List<zzehz> changes, zzejw node, zzedh registration) { return null; }
    boolean isEmpty() { return false; }
    zzekd zzr(zzedk path) { return null; }
}
