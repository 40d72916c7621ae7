/*
 * Stand-in written for this project: replaces the Firebase Realtime Database client library
 * (com.google.firebase.database), which Maven Central does not serve. It holds only the members
 * the app calls; data live in one in-memory tree per process (this class).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The process-wide tree behind every FirebaseDatabase reference.
 *
 * <p>A node is null (absent), a leaf (String, Long, Double or Boolean) or an unmodifiable sorted map
 * of child key to node; a map is never empty. Nodes are never changed in place: a write builds new
 * maps along its path, so a snapshot can keep the node it was given. Children sort by key; push
 * keys sort in the order they were made.
 *
 * <p>Listeners are called on the main looper, in the order of the writes that caused them.
 */
final class LocalTree {

    private static final Object LOCK = new Object();

    private static Object root;
    private static final List<ChildWatch> CHILD_WATCHES = new ArrayList<>();
    private static long lastPushStamp;

    private LocalTree() {
    }

    private static final class ChildWatch {
        final List<String> path;
        final ChildEventListener listener;

        ChildWatch(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    // ---- paths ----

    /** Splits a slash-separated path into its keys; empty segments are dropped. */
    static List<String> parse(String path) {
        if (path == null) {
            throw new NullPointerException("path must not be null");
        }
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return Collections.unmodifiableList(keys);
    }

    static List<String> join(List<String> base, List<String> more) {
        List<String> keys = new ArrayList<>(base);
        keys.addAll(more);
        return Collections.unmodifiableList(keys);
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    // ---- nodes ----

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static SortedMap<String, Object> childrenOf(Object node) {
        if (node instanceof SortedMap) {
            return (SortedMap<String, Object>) node;
        }
        return Collections.emptySortedMap();
    }

    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        String key = path.get(index);
        TreeMap<String, Object> copy = new TreeMap<>(childrenOf(node));
        Object child = with(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    /** Turns an app value (String, number, boolean, map, list or bean) into a node. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long
                || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(children, String.valueOf(i), list.get(i));
            }
        } else {
            // A bean: each public getter getFooBar() / isFooBar() becomes the child "fooBar".
            for (Method method : value.getClass().getMethods()) {
                String property = propertyName(method);
                if (property != null) {
                    try {
                        putChild(children, property, method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot read " + method, e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return rest.substring(0, 1).toLowerCase(Locale.ROOT) + rest.substring(1);
    }

    /** Hands a node to the app: leaves as they are, maps as fresh maps (in key order). */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : childrenOf(node).entrySet()) {
            map.put(entry.getKey(), toJava(entry.getValue()));
        }
        return map;
    }

    // ---- operations ----

    /** Writes value (null removes) at path and tells the child listeners concerned. */
    static void set(List<String> path, Object value) {
        Object node = toNode(value);
        synchronized (LOCK) {
            Object oldRoot = root;
            root = with(oldRoot, path, 0, node);
            for (ChildWatch watch : CHILD_WATCHES) {
                notifyWatch(watch, oldRoot, root, path);
            }
        }
    }

    /** A key unique in this process that sorts after every key made before it. */
    static String newPushKey() {
        synchronized (LOCK) {
            // Milliseconds times 1000 plus a counter for keys made within the same millisecond.
            long stamp = Math.max(System.currentTimeMillis() * 1000L, lastPushStamp + 1);
            lastPushStamp = stamp;
            return String.format(Locale.ROOT, "%019d", stamp);
        }
    }

    /** Delivers the value at path, as it is now, once. */
    static void readOnce(final List<String> path, final ValueEventListener listener) {
        synchronized (LOCK) {
            final DataSnapshot snapshot = new DataSnapshot(path, nodeAt(root, path));
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }

    /** Delivers onChildAdded for each present child of path, then every later change. */
    static void watchChildren(List<String> path, ChildEventListener listener) {
        synchronized (LOCK) {
            ChildWatch watch = new ChildWatch(path, listener);
            CHILD_WATCHES.add(watch);
            SortedMap<String, Object> children = childrenOf(nodeAt(root, path));
            String previous = null;
            for (Map.Entry<String, Object> entry : children.entrySet()) {
                postAdded(watch, entry.getKey(), entry.getValue(), previous);
                previous = entry.getKey();
            }
        }
    }

    /** Drops the listener's watches of path; changes already posted to it are still delivered. */
    static void unwatchChildren(List<String> path, ChildEventListener listener) {
        synchronized (LOCK) {
            CHILD_WATCHES.removeIf(watch -> watch.listener == listener && watch.path.equals(path));
        }
    }

    private static void notifyWatch(ChildWatch watch, Object oldRoot, Object newRoot,
                                    List<String> written) {
        Object oldParent = nodeAt(oldRoot, watch.path);
        Object newParent = nodeAt(newRoot, watch.path);
        if (written.size() > watch.path.size() && startsWith(written, watch.path)) {
            // The write was inside one child of the watched path.
            notifyKey(watch, oldParent, newParent, written.get(watch.path.size()));
        } else if (startsWith(watch.path, written)) {
            // The write replaced the watched path or one of its parents.
            TreeSet<String> keys = new TreeSet<>(childrenOf(oldParent).keySet());
            keys.addAll(childrenOf(newParent).keySet());
            for (String key : keys) {
                notifyKey(watch, oldParent, newParent, key);
            }
        }
    }

    private static void notifyKey(final ChildWatch watch, Object oldParent, Object newParent,
                                  final String key) {
        Object oldValue = childrenOf(oldParent).get(key);
        Object newValue = childrenOf(newParent).get(key);
        if (Objects.equals(oldValue, newValue)) {
            return;
        }
        SortedMap<String, Object> before = childrenOf(newParent).headMap(key);
        final String previous = before.isEmpty() ? null : before.lastKey();
        final DataSnapshot snapshot;
        if (newValue == null) {
            snapshot = new DataSnapshot(join(watch.path, Collections.singletonList(key)), oldValue);
            post(new Runnable() {
                @Override
                public void run() {
                    watch.listener.onChildRemoved(snapshot);
                }
            });
        } else if (oldValue == null) {
            postAdded(watch, key, newValue, previous);
        } else {
            snapshot = new DataSnapshot(join(watch.path, Collections.singletonList(key)), newValue);
            post(new Runnable() {
                @Override
                public void run() {
                    watch.listener.onChildChanged(snapshot, previous);
                }
            });
        }
    }

    private static void postAdded(final ChildWatch watch, String key, Object value,
                                  final String previous) {
        final DataSnapshot snapshot =
                new DataSnapshot(join(watch.path, Collections.singletonList(key)), value);
        post(new Runnable() {
            @Override
            public void run() {
                watch.listener.onChildAdded(snapshot, previous);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
