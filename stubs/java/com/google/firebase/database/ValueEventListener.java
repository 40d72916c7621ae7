/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

/** Receives the value at a path; the app uses it through addListenerForSingleValueEvent. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
