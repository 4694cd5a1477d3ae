package com.obterel.csgoloungebetstats.a;

import java.util.Comparator;
import java.util.Map;

/**
 * Ascending by Integer value; an equal value compares as 1, so a later entry sorts after earlier
 * ones with the same value.
 */
final class EntryValueComparator implements Comparator<Map.Entry<String, Integer>> {
    @Override
    public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        return compareEntryValues(entry1, entry2);
    }

    public int compareEntryValues(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        int result = entry1.getValue().compareTo(entry2.getValue());
        // never report equality, so entries with equal values are all kept in a sorted set
        if (result != 0) return result;
        return 1;
    }
}
