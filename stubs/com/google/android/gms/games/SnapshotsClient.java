// Stand-in for the Play Games saved-games client. Saved games live in this process only: each
// named snapshot's committed bytes are kept in a static map, so a later open reads them back. A new
// application instance (a new process) starts with no saved games.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    private static final Map<String, byte[]> saved = new HashMap<>();
    private static Context process;

    SnapshotsClient(Context context) {
        synchronized (saved) {
            if (process != context.getApplicationContext()) {
                process = context.getApplicationContext();
                saved.clear();
            }
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        synchronized (saved) {
            byte[] data = saved.get(name);
            if (data == null && !createIfNotFound) {
                return Tasks.forException(new IllegalStateException("No snapshot named " + name));
            }
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(name, data == null ? new byte[0] : data)));
        }
    }

    /**
     * Only one copy of each snapshot exists here, so there is never a conflict to resolve.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        return open(name, createIfNotFound);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        synchronized (saved) {
            saved.put(snapshot.getUniqueName(), snapshot.getSnapshotContents().readFully());
        }
        // The change is ignored here; Play Games applies it to the saved metadata.
        return Tasks.forResult(new SnapshotMetadata());
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
