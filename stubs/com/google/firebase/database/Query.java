/*
 * Part of the Firebase Realtime Database stand-in: ordering, filters and limits over the
 * in-memory tree, and the value listeners, whose callbacks run later on the main thread.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private String orderChild;
    private boolean byKey;
    private Object equal;
    private String end;
    private int first;
    private int last;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** A copy of this query with one more constraint; queries themselves never change. */
    private Query with(Consumer<Query> constraint) {
        Query q = new Query(database, path);
        q.orderChild = orderChild;
        q.byKey = byKey;
        q.equal = equal;
        q.end = end;
        q.first = first;
        q.last = last;
        constraint.accept(q);
        return q;
    }

    public Query orderByChild(String child) {
        return with(q -> q.orderChild = child);
    }

    public Query orderByKey() {
        return with(q -> q.byKey = true);
    }

    public Query equalTo(String value) {
        return with(q -> q.equal = value);
    }

    public Query equalTo(boolean value) {
        return with(q -> q.equal = value);
    }

    public Query endAt(String value) {
        return with(q -> q.end = value);
    }

    /**
     * Firebase rejects a limit that is not positive and a second limit on one query; here, zero
     * means no limit and both limits may be set.
     */
    public Query limitToFirst(int limit) {
        return with(q -> q.first = limit);
    }

    public Query limitToLast(int limit) {
        return with(q -> q.last = limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(this, listener, false);
        database.registrations.add(registration);
        registration.post();
        return listener;
    }

    /** Stops the listener wherever it listens at this path, as Firebase does for a whole location. */
    public void removeEventListener(ValueEventListener listener) {
        database.registrations.removeIf(r -> r.query.path.equals(path) && r.listener == listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Registration(this, listener, true).post();
    }

    /** The last segment of the path; null at the root. */
    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private Object node() {
        Object node = database.root;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * equalTo and endAt count only alongside an order or a limit; alone they are ignored here,
     * while Firebase still applies them.
     */
    private boolean filtered() {
        return orderChild != null || byKey || first > 0 || last > 0;
    }

    /** The data this query sees now: the node itself, or its matching children in order. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        String key = key();
        Object node = Tree.copy(node());
        if (!filtered() || !(node instanceof Map)) {
            return new DataSnapshot(key, filtered() ? null : node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            Object value = orderValue(e);
            if ((equal == null || (value != null && value.equals(equal)))
                    && (end == null || Tree.compareValues(value, end) <= 0)) {
                children.add(e);
            }
        }
        if (orderChild != null) {
            children.sort((a, b) -> Tree.compareValues(orderValue(a), orderValue(b)));
        }
        if (first > 0 && children.size() > first) {
            children = children.subList(0, first);
        }
        if (last > 0 && children.size() > last) {
            children = children.subList(children.size() - last, children.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) {
            result.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        if (orderChild == null) {
            return e.getKey();
        }
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderChild) : null;
    }

    static class Registration {
        final Query query;
        private final ValueEventListener listener;
        private final boolean single;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }

        void post() {
            query.database.mainHandler.post(() -> {
                if (single || query.database.registrations.contains(this)) {
                    // Only onDataChange is ever called here; Firebase also calls onCancelled when
                    // a read is refused.
                    listener.onDataChange(query.snapshot());
                }
            });
        }
    }
}
