/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (see LocalTree).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The value at one path, as it was when the snapshot was taken; later writes do not change it. */
public class DataSnapshot {

    private final List<String> path;
    private final Object node;

    DataSnapshot(List<String> path, Object node) {
        this.path = path;
        this.node = node;
    }

    /** The last key of the path, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public boolean exists() {
        return node != null;
    }

    /** The snapshot of a (slash-separated) path below this one; it may not exist. */
    public DataSnapshot child(String path) {
        List<String> relative = LocalTree.parse(path);
        return new DataSnapshot(LocalTree.join(this.path, relative), LocalTree.nodeAt(node, relative));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /** The direct children, in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> entry : LocalTree.childrenOf(node).entrySet()) {
            children.add(new DataSnapshot(LocalTree.join(path, Collections.singletonList(entry.getKey())), entry.getValue()));
        }
        return children;
    }

    /**
     * The value: a String, Long, Double or Boolean, a Map of child key to value for a node with
     * children, or null when nothing is there. Whole numbers come back as Long.
     */
    public Object getValue() {
        return LocalTree.toJava(node);
    }
}
