/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

/**
 * Receives changes among the children of a path. previousChildName is the key of the child that
 * sorts just before the one reported, or null when it is the first.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    /** Never called by this stand-in: children are ordered by key, so none ever moves. */
    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    /** Never called by this stand-in: the in-memory tree has no permissions to refuse a read. */
    void onCancelled(DatabaseError error);
}
