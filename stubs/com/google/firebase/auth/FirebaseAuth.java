/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt here): one user is always signed
 * in, with the fixed uid whose UserInfo the database stand-in starts with.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser user = new FirebaseUser("user-1");

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }
}
