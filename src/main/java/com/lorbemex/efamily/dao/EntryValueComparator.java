/*
 * Orders Map.Entry items by their Integer values, ascending, for getSortedTypes.
 */
package com.lorbemex.efamily.dao;

import java.util.Comparator;
import java.util.Map;

//Sort order Map on values ascending
public class EntryValueComparator implements Comparator {
    protected EntryValueComparator(){	}

    /**
     * Both values must be Integers; the sign of the difference gives the order.
     */
    public int compareValues(final Map.Entry e1, final Map.Entry e2){
            return ((Integer) e1.getValue()) - ((Integer) e2.getValue());
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareValues((Map.Entry) arg0, (Map.Entry) arg1);
    }
}
