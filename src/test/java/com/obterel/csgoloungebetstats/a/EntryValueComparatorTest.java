package com.obterel.csgoloungebetstats.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import java.util.TreeSet;

public class EntryValueComparatorTest {

    @Test
    public void entriesWithEqualCountsAreKeptFoundAndRemoved() {
        TreeSet<Map.Entry<String, Integer>> sorted = new TreeSet<>(new EntryValueComparator());
        SimpleEntry<String, Integer> alpha = new SimpleEntry<>("Alpha", 2);
        SimpleEntry<String, Integer> bravo = new SimpleEntry<>("Bravo", 2);
        sorted.add(bravo);
        sorted.add(alpha);
        sorted.add(new SimpleEntry<>("Charlie", 1));
        assertEquals(3, sorted.size());
        assertEquals("Bravo", sorted.last().getKey());
        assertTrue(sorted.contains(alpha));
        assertTrue(sorted.remove(bravo));
        assertEquals("Alpha", sorted.last().getKey());
    }
}
