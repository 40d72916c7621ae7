/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

/**
 * Entry point. Every instance reads and writes the same process-wide tree, so two users of one
 * conversation in the same process see each other's writes.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the given slash-separated path below the root. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(LocalTree.parse(path));
    }
}
