// Stand-in for Google Play Games' saved games (Games.SnapshotsApi, also Games.q): snapshots kept in memory by name.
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

    // No conflicts arise here; resolving keeps the given snapshot and reopens it.
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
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

        OpenSnapshotResult(int statusCode, Snapshot snapshot) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        // No conflicts arise here.
        public Snapshot getConflictingSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }
    }
}
