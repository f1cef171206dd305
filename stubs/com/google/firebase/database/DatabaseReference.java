// Stand-in for Firebase Realtime Database's reference: an in-memory tree kept as a flat map from path to value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final Map<String, Object> values = new HashMap<>();
    private static final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    // Delivers the current value now (posted to the main thread) and again after every setValue on this path.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Object value;
        synchronized (values) {
            listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
            value = values.get(path);
        }
        deliver(listener, value);
        return listener;
    }

    public void setValue(Object value) {
        // Whole numbers come back as Long, as from the real database.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        }
        List<ValueEventListener> toNotify;
        synchronized (values) {
            // Each path is its own key, so a parent write neither changes nor notifies children,
            // unlike the real database.
            values.put(path, value);
            toNotify = new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()));
        }
        for (ValueEventListener listener : toNotify) {
            deliver(listener, value);
        }
    }

    private static void deliver(ValueEventListener listener, Object value) {
        DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
