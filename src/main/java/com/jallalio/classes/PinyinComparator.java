/*
 * Orders FmInfo items by their last-letter string in ascending order and puts any "#" entries
 * after all others.
 */
package com.jallalio.classes;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FmInfo> {
    @SuppressWarnings("unused")
    @Override
    public int compare(FmInfo o1, FmInfo o2) {
        // For example, o1 "A" and o2 "#" gives -1, so "A" sorts first. A null letter on o2 throws
        // a NullPointerException here.
        if (o2.getLast_letter().equals("#")) {
            // "#" 排在最后，两者都是 "#" 时视为相等
            return "#".equals(o1.getLast_letter()) ? 0 : -1;
        } else if (o1.getLast_letter().equals("#")) {
            return 1;
        } else {
            return o1.getLast_letter().compareTo(o2.getLast_letter());
        }
    }
}
