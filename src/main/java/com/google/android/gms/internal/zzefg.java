/*
 * Holds the views for one location in a map keyed by params and routes operations and registration
 * removals to them. A view whose spec params report zzbyv() counts as the default view: zzb
 * resolves any such spec by scanning with zzbwu, and zzbws returns only the other views. zza with
 * an operation runs the targeted views through their processors, stores each new cache on its
 * view, turns the changes into events, and tells listener b which children were added to or
 * removed from non-default views. zza with a registration removes it from one view or from all of
 * them, drops views left empty and reports which specs closed.
 */
package com.google.android.gms.internal;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class zzefg {
    /**
     * HashMap iteration order is unspecified, so zzbwu, zzr and the fan-out in zza visit views in
     * no fixed order and return or act on whichever match they reach first.
     */
    final Map<zzeih, zzeil> a = new HashMap<>();
    /**
     * Set once by the constructor; it is called only when a non-default view gains or loses
     * children.
     */
    final zzegy b;

    public final zzeil zzb(zzeik querySpec) {
        // A spec whose params report zzbyv() is resolved by a scan for any such view, not by a map
        // lookup on its own key.
        if (querySpec.b.zzbyv()) {
            return zzbwu();
        }
        return this.a.get(querySpec.b);
    }

    /**
     * Linear scan that returns the first view whose params report zzbyv(), or null when there is
     * none, including when the map is empty; zzbwt is just this null check.
     */
    public final zzeil zzbwu() {
        for (Map.Entry<zzeih, zzeil> value : this.a.entrySet()) {
            zzeil queryView = value.getValue();
            if (queryView.a.b.zzbyv()) {
                return queryView;
            }
        }
        return null;
    }

    public final boolean zzbwt() {
        return zzbwu() != null;
    }

    public final boolean zzc(zzeik querySpec) {
        return zzb(querySpec) != null;
    }

    /**
     * Builds a new list on each call, so changes to it do not touch the map; an empty map, or one
     * holding only default views, yields an empty list.
     */
    public final List<zzeil> zzbws() {
        List<zzeil> activeViews = new ArrayList<>();
        for (Map.Entry<zzeih, zzeil> value : this.a.entrySet()) {
            zzeil queryView = value.getValue();
            if (!queryView.a.b.zzbyv()) {
                activeViews.add(queryView);
            }
        }
        return activeViews;
    }

    /**
     * Returns the specs of the views that closed, paired with the cancel events. A default spec
     * applies the removal to every view, while any other spec reaches only the view stored under
     * its own params and does nothing if there is none. A view is dropped only once it is empty,
     * and a dropped default view is never listed on its own; it is covered by the check at the
     * end.
     */
    public final zzelq<List<zzeik>, List<zzeib>> zza(zzeik querySpec, zzedh eventRegistration, DatabaseError databaseError) {
        List removedQueries = new ArrayList();
        List cancelEvents = new ArrayList();
        // Taken before any removal, so the check at the end can tell that the last default view
        // has just gone.
        boolean hasDefaultView = zzbwt();
        if (querySpec.isDefault()) {
            // An explicit iterator lets entries be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<Map.Entry<zzeih, zzeil>> it = this.a.entrySet().iterator();
            while (it.hasNext()) {
                zzeil queryView = it.next().getValue();
                cancelEvents.addAll(queryView.zza(eventRegistration, databaseError));
                if (queryView.isEmpty()) {
                    it.remove();
                    if (!queryView.a.b.zzbyv()) {
                        removedQueries.add(queryView.a);
                    }
                }
            }
        } else {
            zzeil queryView2 = this.a.get(querySpec.b);
            if (queryView2 != null) {
                cancelEvents.addAll(queryView2.zza(eventRegistration, databaseError));
                if (queryView2.isEmpty()) {
                    this.a.remove(querySpec.b);
                    if (!queryView2.a.b.zzbyv()) {
                        removedQueries.add(queryView2.a);
                    }
                }
            }
        }
        // Example: the map holds a default view and one filtered view. Removing the last
        // registration empties and drops the default view, so zzbwt turns false and a default spec
        // built by zzeik.zzam from the spec's a is appended.
        if (hasDefaultView && !zzbwt()) {
            removedQueries.add(zzeik.zzam(querySpec.a));
        }
        return new zzelq<>(removedQueries, cancelEvents);
    }

    /**
     * Applies one operation to one view. It picks a processor call by operation type and gathers
     * child changes in the accumulator. It then appends a value change when needed, saves the new
     * cache on the view and builds events from the changes.
     */
    private final List<zzeia> zza(zzeil queryView, zzego operation, zzegj writeTreeRef, zzekd node) {
        if (operation.c == zzegp.Merge) {
            zzeih querySpec = operation.zzbxj().c;
        }
        zzein viewCache = queryView.c;
        zzeio viewProcessor = queryView.b;
        zzeit childChangeAccumulator = new zzeit();
        zzein viewChanges;
        switch (operation.c) {
            case Overwrite: {
                zzegs overwrite = (zzegs) operation;
                // When the source reports zzbxl(), the processor overload without a filtered flag
                // is used. Otherwise filtered is true if the source's d is set, or if the server
                // cache's c is set and the write path is non-empty.
                if (overwrite.zzbxj().zzbxl()) {
                    viewChanges = viewProcessor.zza(viewCache, overwrite.zzbsy(), overwrite.a, writeTreeRef, node, childChangeAccumulator);
                } else {
                    boolean filtered = overwrite.zzbxj().d || viewCache.b.c && !overwrite.zzbsy().isEmpty();
                    viewChanges = viewProcessor.zza(viewCache, overwrite.zzbsy(), overwrite.a, writeTreeRef, node, filtered, childChangeAccumulator);
                }
                break;
            }
            case Merge: {
                zzegn merge = (zzegn) operation;
                if (merge.zzbxj().zzbxl()) {
                    zzedk path = merge.zzbsy();
                    zzecy compoundWrite = merge.a;
                    viewChanges = viewCache;
                    // Two passes over the same compound write. The first applies only the children
                    // whose front key passes zzeio.zza against the original cache, and the second
                    // applies the rest. Both tests use the original viewCache, so a child's pass
                    // does not depend on updates made earlier in the loop.
                    for (Map.Entry<zzedk, zzekd> entry : compoundWrite) {
                        zzedk child = path.zzh(entry.getKey());
                        if (zzeio.zza(viewCache, child.zzbwh())) {
                            viewChanges = viewProcessor.zza(viewChanges, child, entry.getValue(), writeTreeRef, node, childChangeAccumulator);
                        }
                    }
                    Iterator<Map.Entry<zzedk, zzekd>> it = compoundWrite.iterator();
                    while (it.hasNext()) {
                        Map.Entry<zzedk, zzekd> entry = it.next();
                        zzedk child = path.zzh(entry.getKey());
                        if (!zzeio.zza(viewCache, child.zzbwh())) {
                            viewChanges = viewProcessor.zza(viewChanges, child, entry.getValue(), writeTreeRef, node, childChangeAccumulator);
                        }
                    }
                } else {
                    // Unlike an overwrite, a set c flag makes the merge filtered whatever the
                    // path.
                    boolean filtered = merge.zzbxj().d || viewCache.b.c;
                    viewChanges = viewProcessor.zza(viewCache, merge.zzbsy(), merge.a, writeTreeRef, node, filtered, childChangeAccumulator);
                }
                break;
            }
            case AckUserWrite: {
                zzegl ackUserWrite = (zzegl) operation;
                // Handles an ack whose a flag is false; the case where it is true follows after
                // this block.
                if (!ackUserWrite.a) {
                    zzedk path = ackUserWrite.zzbsy();
                    zzehm affectedTree = ackUserWrite.b;
                    // While the write tree still returns a value at this path, the ack leaves the
                    // view unchanged.
                    if (writeTreeRef.zzu(path) != null) {
                        viewChanges = viewCache;
                        break;
                    }
                    boolean filtered = viewCache.b.c;
                    zzehx cacheNode = viewCache.b;
                    if (affectedTree.a != null) {
                        // Evaluated as (path empty and server cache b set) or zzal(path). Either
                        // way the cached server node at the path is written back; an empty path
                        // with an incomplete cache re-sends each cached child as a merge instead,
                        // and any other path is left as it is.
                        if (path.isEmpty() && cacheNode.b || cacheNode.zzal(path)) {
                            viewChanges = viewProcessor.zza(viewCache, path, cacheNode.a.b.zzan(path), writeTreeRef, node, filtered, childChangeAccumulator);
                        } else if (path.isEmpty()) {
                            zzecy rootWrites = zzecy.zzbvq();
                            for (zzekc namedNode : cacheNode.a.b) {
                                zzejg childKey = namedNode.a;
                                zzekd childNode = namedNode.b;
                                rootWrites = rootWrites.zze(new zzedk(childKey), childNode);
                            }
                            viewChanges = viewProcessor.zza(viewCache, path, rootWrites, writeTreeRef, node, filtered, childChangeAccumulator);
                        } else {
                            viewChanges = viewCache;
                        }
                        break;
                    }
                    // Without a root value, only the entries of affectedTree whose full path
                    // passes zzal are re-sent, keyed relative to path. For example, path /a with
                    // entry b writes back the cache node found at /a/b under key b.
                    zzecy rootWrites = zzecy.zzbvq();
                    for (Map.Entry entry : (Iterable<Map.Entry>) affectedTree) {
                        zzedk relativePath = (zzedk) entry.getKey();
                        zzedk fullPath = path.zzh(relativePath);
                        if (cacheNode.zzal(fullPath)) {
                            rootWrites = rootWrites.zze(relativePath, cacheNode.a.b.zzan(fullPath));
                        }
                    }
                    viewChanges = viewProcessor.zza(viewCache, path, rootWrites, writeTreeRef, node, filtered, childChangeAccumulator);
                    break;
                }
                zzedk path = ackUserWrite.zzbsy();
                if (writeTreeRef.zzu(path) != null) {
                    viewChanges = viewCache;
                    break;
                }
                // From here the ack's a flag is set, and the event node is recomputed from the
                // write tree and the server cache.
                zzeis writeTreeCompleteChildSource = new zzeis(writeTreeRef, viewCache, node);
                zzejw eventNode = viewCache.a.a;
                // A non-empty path whose front key does not report zzbzr() updates only that
                // child; an empty path, or a front key that reports zzbzr(), rebuilds the whole
                // event node in the else branch.
                if (!path.isEmpty() && !path.zzbwh().zzbzr()) {
                    zzejg front = path.zzbwh();
                    zzekd completeChild = writeTreeRef.zza(front, viewCache.b);
                    // When the write tree gives no complete child but the server cache has the
                    // key, the event node's own child is used.
                    if (completeChild == null && viewCache.b.zzf(front)) {
                        completeChild = eventNode.b.zzm(front);
                    }
                    if (completeChild != null) {
                        eventNode = viewProcessor.a.zza(eventNode, front, completeChild, path.zzbwi(), writeTreeCompleteChildSource, childChangeAccumulator);
                    } else if (completeChild == null && viewCache.a.a.b.zzk(front)) {
                        // No complete child while the event node still has the key, so that child
                        // is replaced with zzeju.zzcaf().
                        eventNode = viewProcessor.a.zza(eventNode, front, zzeju.zzcaf(), path.zzbwi(), writeTreeCompleteChildSource, childChangeAccumulator);
                    }
                    // If the event node ended up empty while the server cache's b is set, it is
                    // rebuilt from the write tree's complete node, but only when that node reports
                    // zzbzu().
                    if (eventNode.b.isEmpty() && viewCache.b.b) {
                        zzekd completeNode = writeTreeRef.zzc(viewCache.zzbzf());
                        if (completeNode.zzbzu()) {
                            zzejw create = zzejw.zza(completeNode, viewProcessor.a.zzbyr());
                            eventNode = viewProcessor.a.zza(eventNode, create, childChangeAccumulator);
                        }
                    }
                } else {
                    // A full rebuild takes zzc of the complete server node when the server cache's
                    // b is set, and otherwise zzd of the server node.
                    zzejw create = zzejw.zza(viewCache.b.b ? writeTreeRef.zzc(viewCache.zzbzf()) : writeTreeRef.zzd(viewCache.b.a.b), viewProcessor.a.zzbyr());
                    eventNode = viewProcessor.a.zza(eventNode, create, childChangeAccumulator);
                }
                // The new event cache's flag is true if the server cache's b is set or the write
                // tree has a value at the root path zzbwe().
                viewChanges = viewCache.zza(eventNode, viewCache.b.b || writeTreeRef.zzu(zzedk.zzbwe()) != null, viewProcessor.a.zzbzi());
                break;
            }
            case ListenComplete: {
                zzedk path = operation.zzbsy();
                zzehx cacheNode = viewCache.b;
                // The server cache is rebuilt with the same a and c, and its b forced true when
                // the path is empty, before the processor replays it with zzeio.b.
                viewChanges = viewProcessor.zza(viewCache.zzb(cacheNode.a, cacheNode.b || path.isEmpty(), cacheNode.c), path, writeTreeRef, zzeio.b, childChangeAccumulator);
                break;
            }
            default: {
                String valueOf = String.valueOf(operation.c);
                // Only the four handled types can leave viewChanges set; any other type throws
                // instead.
                throw new AssertionError(new StringBuilder(String.valueOf(valueOf).length() + 19).append("Unknown operation: ").append(valueOf).toString());
            }
        }
        List accumulatedChanges = new ArrayList(childChangeAccumulator.a.values());
        // A copy of the accumulated child changes, so a value change can be appended without
        // altering the accumulator's list.
        List changes = new ArrayList(accumulatedChanges);
        zzehx eventCache = viewChanges.a;
        // A value event is added when the complete event cache has changed.
        if (eventCache.b) {
            boolean leafOrEmpty = eventCache.a.b.zzbzu() || eventCache.a.b.isEmpty();
            // Evaluated as: any child change, or the old event cache's b unset, or (a leaf or
            // empty node unequal to the old zzbzd()), or a zzbzv() differing from the old one. So
            // a change with no child changes still yields one value change, and an unchanged
            // complete cache yields none.
            if (!changes.isEmpty() || !viewCache.a.b || leafOrEmpty && !eventCache.a.b.equals(viewCache.zzbzd())
                    || !eventCache.a.b.zzbzv().equals(viewCache.zzbzd().zzbzv())) {
                changes.add(zzehz.zza(eventCache.a));
            }
        }
        zzeir processorResult = new zzeir(viewChanges, changes);
        // The new cache is stored on the view before events are built from the changes.
        queryView.c = processorResult.a;
        List<zzeia> events = queryView.zza(processorResult.b, processorResult.a.a.a, null);
        List<zzehz> resultChanges = processorResult.b;
        zzeim operationResult = new zzeim(events, resultChanges);
        // Default views never reach the listener. Sets collapse duplicate keys, and a key both
        // added and removed in one batch lands in both sets.
        if (!queryView.a.b.zzbyv()) {
            Set<zzejg> removedChildren = new HashSet<>();
            Set<zzejg> addedChildren = new HashSet<>();
            for (zzehz change : operationResult.b) {
                zzeic changeType = change.a;
                if (changeType == zzeic.CHILD_ADDED) {
                    addedChildren.add(change.d);
                    continue;
                }
                if (changeType == zzeic.CHILD_REMOVED) {
                    removedChildren.add(change.d);
                }
            }
            // The listener is skipped when both sets are empty.
            if (!addedChildren.isEmpty() || !removedChildren.isEmpty()) {
                this.b.zza(queryView.a, addedChildren, removedChildren);
            }
        }
        return operationResult.a;
    }

    /**
     * An operation whose source carries params goes only to the view stored under them. Otherwise
     * it is applied to every view and their events are joined in map iteration order.
     */
    public final List<zzeia> zza(zzego operation, zzegj writeTreeRef, zzekd node) {
        zzeih queryParams = operation.zzbxj().c;
        if (queryParams != null) {
            return zza(this.a.get(queryParams), operation, writeTreeRef, node);
        }
        List<zzeia> events = new ArrayList<>();
        for (Map.Entry<zzeih, zzeil> value : this.a.entrySet()) {
            events.addAll(zza(value.getValue(), operation, writeTreeRef, node));
        }
        return events;
    }

    public zzefg(zzegy listener) {
        this.b = listener;
    }

    /**
     * Returns the first non-null zzr result found among the views in map order, or null if no view
     * has one or the map is empty.
     */
    public final zzekd zzr(zzedk path) {
        for (zzeil queryView : this.a.values()) {
            if (queryView.zzr(path) != null) {
                return queryView.zzr(path);
            }
        }
        return null;
    }
}
