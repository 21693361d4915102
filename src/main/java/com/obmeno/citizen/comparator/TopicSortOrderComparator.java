/*
 * Ranks topics by ascending sort order, so sorting with it puts the lowest value first.
 */
package com.obmeno.citizen.comparator;

import com.obmeno.citizen.network.result.InnerTopic;

import java.util.Comparator;

/**
 * Orders topics by their sort_order, lowest first.
 */
public class TopicSortOrderComparator implements Comparator<InnerTopic> {

    @Override
    public int compare(InnerTopic first, InnerTopic second) {
        // Integer.compare, unlike subtraction, cannot overflow on extreme values.
        return Integer.compare(first.getSortOrder(), second.getSortOrder());
    }
}
