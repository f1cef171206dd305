/*
 * Records one write as a deferred step. When persist is set it is first passed to the sync tree's
 * f.zza. It is then appended to the write tree under its id, merged into the tree's node only if
 * visible, and applied as an overwrite whose events are returned.
 */
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.concurrent.Callable;

final class zzefi implements Callable {
    private zzefh g;
    private boolean a;
    private zzedk b;
    private zzekd c;
    private long d;
    private zzekd e;
    private boolean f;

    zzefi(zzefh syncTree, boolean persist, zzedk path, zzekd snapshot, long timestamp, zzekd value, boolean visible) {
        this.g = syncTree;
        this.a = persist;
        this.b = path;
        this.c = snapshot;
        this.d = timestamp;
        this.e = value;
        this.f = visible;
    }

    @Override
    public final Object call() {
        if (this.a) {
            this.g.f.zza(this.b, this.c, this.d);
        }
        zzegg writeTree = this.g.b;
        // The value passed as timestamp is used as the write id and also stored as the tree's c.
        Long writeId = this.d;
        writeTree.b.add(new zzegd(writeId.longValue(), this.b, this.e, this.f));
        if (this.f) {
            writeTree.a = writeTree.a.zze(this.b, this.e);
        }
        writeTree.c = writeId;
        // A write that is not visible returns an empty list and never reaches the tree's node or
        // any view.
        return !this.f ? Collections.emptyList() : zzefh.access$3600(this.g, new zzegs(zzegq.a, this.b, this.e));
    }
}
