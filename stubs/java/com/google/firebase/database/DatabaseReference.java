/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

import java.util.List;

/** A path in the tree. Writes take effect at once; listeners hear of them on the main looper. */
public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /** A reference to a (slash-separated) path below this one. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(LocalTree.join(path, LocalTree.parse(pathString)));
    }

    /** A reference to a new child whose key is unique and sorts after all earlier push keys. */
    public DatabaseReference push() {
        return child(LocalTree.newPushKey());
    }

    /** The last key of the path, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Replaces the value here. A String, number or boolean is stored as it is; a Map's entries and a
     * bean's public getters (getFooBar() as "fooBar") become children; null values are left out,
     * and null itself removes the value.
     */
    public void setValue(Object value) {
        LocalTree.set(path, value);
    }

    public void removeValue() {
        LocalTree.set(path, null);
    }

    /** Calls listener.onDataChange once with the value here as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        LocalTree.readOnce(path, listener);
    }

    /**
     * Calls listener.onChildAdded for each child present now, then onChildAdded, onChildChanged
     * or onChildRemoved as later writes change the children.
     */
    public void addChildEventListener(ChildEventListener listener) {
        LocalTree.watchChildren(path, listener);
    }

    /** Stops telling the listener of changes here. */
    public void removeEventListener(ChildEventListener listener) {
        LocalTree.unwatchChildren(path, listener);
    }
}
