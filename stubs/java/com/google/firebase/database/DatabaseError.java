/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

/**
 * A failed read. The in-memory tree never fails, so nothing here creates one; the class exists
 * because the app's listeners take it and read getMessage().
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
