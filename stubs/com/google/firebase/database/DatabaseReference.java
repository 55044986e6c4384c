/*
 * Part of the Firebase Realtime Database stand-in: a path in the in-memory tree, and the writes
 * to it. A write completes at once and returns a finished play-services Task.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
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
            String[] keys = path.split("/");
            Map<String, Object> parent = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = parent.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(Tree.KEY_ORDER);
                    parent.put(keys[i], next);
                }
                parent = (Map<String, Object>) next;
            }
            if (node == null) {
                parent.remove(keys[keys.length - 1]);
                prune(keys);
            } else {
                parent.put(keys[keys.length - 1], node);
            }
        }
        database.written(path);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Drops the parents that a removal left empty, as Firebase keeps no empty node. */
    private void prune(String[] keys) {
        for (int depth = keys.length - 1; depth > 0; depth--) {
            String parentPath = String.join("/", java.util.Arrays.copyOf(keys, depth));
            Object parent = nodeAt(parentPath);
            if (parent instanceof Map && ((Map<?, ?>) parent).isEmpty()) {
                ((Map<?, ?>) nodeAt(String.join("/", java.util.Arrays.copyOf(keys, depth - 1)))).remove(keys[depth - 1]);
            }
        }
    }
}
