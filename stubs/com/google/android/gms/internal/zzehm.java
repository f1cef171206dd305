// Shell so the first commit's decompiled Firebase database code (zzefg, zzefi, zzefj) compiles; no job calls it.
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

final class zzehm<T> implements Iterable<Map.Entry<zzedk, T>> {
    T a;
    public Iterator<Map.Entry<zzedk, T>> iterator() { return Collections.emptyIterator(); }
}
