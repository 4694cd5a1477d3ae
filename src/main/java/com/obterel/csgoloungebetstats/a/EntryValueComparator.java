package com.obterel.csgoloungebetstats.a;

import java.util.Comparator;
import java.util.Map;

/**
 * Ascending by Integer value; an equal value compares by key, so an entry sorts after those with
 * the same value and a smaller key.
 */
final class EntryValueComparator implements Comparator<Map.Entry<String, Integer>> {
    @Override
    public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        return compareEntryValues(entry1, entry2);
    }

    public int compareEntryValues(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        int result = entry1.getValue().compareTo(entry2.getValue());
        // equal values are ordered by key, so entries with equal values are all kept in a sorted set
        if (result != 0) return result;
        return entry1.getKey().compareTo(entry2.getKey());
    }
}
