/*
 * Part of the Firebase Realtime Database stand-in: a path in the in-memory tree, and the writes
 * to it. A write completes at once and returns a finished play-services Task.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String childPath) {
        String clean = childPath.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? clean : path + "/" + clean);
    }

    public String getKey() {
        return key();
    }

    /** A child with a new key; keys sort in the order they were made. */
    public DatabaseReference push() {
        long time;
        synchronized (DatabaseReference.class) {
            time = lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++, time >>= 6) {
            key.insert(0, PUSH_CHARS.charAt((int) (time % 64)));
        }
        for (int i = 0; i < 12; i++) {
            key.append(PUSH_CHARS.charAt((int) (Math.random() * 64)));
        }
        return child(key.toString());
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object node = Tree.toTree(value);
        if (path.isEmpty()) {
            database.root.clear();
            if (node != null) {
                database.root.putAll((Map<String, Object>) node);
            }
        } else {
            // The maps from the root down to the parent of this path, made where missing or a leaf.
            String[] keys = path.split("/");
            List<Map<String, Object>> chain = new ArrayList<>();
            chain.add(database.root);
            for (int i = 0; i < keys.length - 1; i++) {
                chain.add((Map<String, Object>) chain.get(i).compute(keys[i],
                        (k, v) -> v instanceof Map ? v : new TreeMap<String, Object>(Tree.KEY_ORDER)));
            }
            if (node == null) {
                chain.get(keys.length - 1).remove(keys[keys.length - 1]);
                // Firebase keeps no empty node, so parents that the removal left empty go too.
                for (int i = keys.length - 1; i > 0 && chain.get(i).isEmpty(); i--) {
                    chain.get(i - 1).remove(keys[i - 1]);
                }
            } else {
                chain.get(keys.length - 1).put(keys[keys.length - 1], node);
            }
        }
        database.written(path);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
