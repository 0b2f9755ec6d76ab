package com.landalia.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped under the key that KeySort gives for each value (e.g. country names under their
 * first letter), in insertion order.
 */
public class HashList<K, V> {
    private final KeySort<K, V> keySort;
    private final Map<K, List<V>> groups = new LinkedHashMap<>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> list = groups.get(key);
        if (list == null) groups.put(key, list = new ArrayList<>());
        list.add(value);
    }

    public List<K> keys() {
        // A copy, in the order keys were first added.
        return new ArrayList<>(groups.keySet());
    }

    public List<V> get(K key) {
        List<V> list = groups.get(key);
        // An existing group is returned live; an unknown key gets a new empty list that is not
        // stored.
        return list == null ? new ArrayList<V>() : list;
    }

    public void clear() {
        groups.clear();
    }
}
