// Stand-in for Google Play Games' saved games (Games.SnapshotsApi): snapshots kept in memory by name.
package com.google.android.gms.games.snapshot;

import android.os.Bundle;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import java.util.HashMap;
import java.util.Map;

public final class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    // Committed snapshots by unique name.
    private static final Map<String, Snapshot> stored = new HashMap<>();
    // Copies saved elsewhere that the next open of that name finds in conflict, by unique name.
    private static final Map<String, Snapshot> conflicts = new HashMap<>();

    // For tests: another device saved these bytes under this name at that time.
    public static void conflict(String name, byte[] bytes, long lastModified) {
        synchronized (stored) {
            conflicts.put(name, new Snapshot(new SnapshotMetadata(name, "", lastModified), bytes));
        }
    }

    /**
     * The client is ignored: all callers share one in-memory store, where Play Games keeps saves
     * per signed-in player.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        synchronized (stored) {
            Snapshot saved = stored.get(name);
            if (saved == null && createIfMissing) {
                saved = new Snapshot(new SnapshotMetadata(name, "", System.currentTimeMillis()), new byte[0]);
                stored.put(name, saved);
            }
            if (saved == null) {
                return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
            }
            Snapshot opened = new Snapshot(saved.getMetadata(), saved.getSnapshotContents().bytes());
            Snapshot other = conflicts.get(name);
            if (other != null) {
                Snapshot copy = new Snapshot(other.getMetadata(), other.getSnapshotContents().bytes());
                return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, opened, copy, name));
            }
            return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, opened));
        }
    }

    // Stores the snapshot's contents with the change's description (else the old one), modified now.
    public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata old = snapshot.getMetadata();
        String description = change.description != null ? change.description : old.getDescription();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(), description, System.currentTimeMillis());
        synchronized (stored) {
            stored.put(old.getUniqueName(), new Snapshot(metadata, snapshot.getSnapshotContents().bytes()));
        }
    }

    // Opened snapshots are copies here: discarding one leaves the stored snapshot as it was.
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {}

    // Resolving keeps the given snapshot, ends the conflict (the id is the name) and reopens it.
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        synchronized (stored) {
            conflicts.remove(conflictId);
        }
        commitAndClose(client, snapshot, new SnapshotMetadataChange.Builder().build());
        return open(client, snapshot.getMetadata().getUniqueName(), true);
    }

    // The metadata of the snapshot named in the bundle, or null.
    public SnapshotMetadata getSnapshotFromBundle(Bundle bundle) {
        String name = bundle == null ? null : bundle.getString(EXTRA_SNAPSHOT_METADATA);
        synchronized (stored) {
            Snapshot saved = stored.get(name);
            return saved == null ? null : saved.getMetadata();
        }
    }

    public static final class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflicting;
        private final String conflictId;

        OpenSnapshotResult(int statusCode, Snapshot snapshot) {
            this(statusCode, snapshot, null, null);
        }

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflicting, String conflictId) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflicting = conflicting;
            this.conflictId = conflictId;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflicting;
        }

        public String getConflictId() {
            return conflictId;
        }
    }
}
