package com.landalia.utils;

/**
 * Gives the group key of a value for HashList.
 */
public interface KeySort<K, V> {
    /**
     * Values whose keys are equal end up in the same group.
     */
    K getKey(V value);
}
