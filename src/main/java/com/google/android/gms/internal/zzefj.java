/*
 * Applies a merge aimed at one query as a deferred step. It finds the query's view, passes the
 * full path and merge to the sync tree's f.zzd, and sends a merge operation to that view. It
 * returns an empty list when no view matches.
 */
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

final class zzefj implements Callable {
    private zzefh d;
    private zzega a;
    private zzedk b;
    private Map c;

    zzefj(zzefh syncTree, zzega query, zzedk path, Map map) {
        this.d = syncTree;
        this.a = query;
        this.b = path;
        this.c = map;
    }

    @Override
    public final Object call() {
        zzeik view = this.d.zzb(this.a);
        if (view != null) {
            // The merge path is made relative to the view's a, so the operation is rooted at the
            // view's own location.
            zzedk relativePath = zzedk.zza(view.a, this.b);
            zzecy compoundWrite = zzecy.zzal(this.c);
            this.d.f.zzd(this.b, compoundWrite);
            return zzefh.access$3700(this.d, view, new zzegn(zzegq.zzc(view.b), relativePath, compoundWrite));
        }
        return Collections.emptyList();
    }
}
