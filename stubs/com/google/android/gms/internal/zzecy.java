// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

final class zzecy implements Iterable<Map.Entry<zzedk, zzekd>> {
    static zzecy zzbvq() { return null; }
    static zzecy zzal(Map map) { return null; }
    zzecy zze(zzedk path, zzekd node) { return null; }
    public Iterator<Map.Entry<zzedk, zzekd>> iterator() { return Collections.emptyIterator(); }
}
