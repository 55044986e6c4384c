/*
 * Stand-in for Firebase Realtime Database (not served by any registry here): a small working
 * replacement that keeps the whole database as an in-memory JSON tree, started from
 * database.json beside this file. Only the members that the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root;
    final List<Query.Registration> registrations = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            root = (Map<String, Object>) Tree.toTree(new ObjectMapper().readValue(in, Map.class));
        } catch (IOException e) {
            throw new IllegalStateException("database.json can't be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Runs every value listener whose data lies on the written path, later on the main thread. */
    void written(String path) {
        for (Query.Registration registration : new ArrayList<>(registrations)) {
            String listened = registration.query.path;
            if (Tree.within(path, listened) || Tree.within(listened, path)) {
                registration.post();
            }
        }
    }
}
