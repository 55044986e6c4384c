/* Part of the Firebase Realtime Database stand-in: a failed read. */
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
