/*
 * Comparators for sorting lists of AddressVo and of Point. Both put null elements after all
 * non-null ones. Address order uses a Collator from getCollator, created once for the shared
 * comparator instance.
 */
package com.talbenex.xianmao.framework.callback;

import android.graphics.Point;

import com.talbenex.xianmao.framework.model.AddressVo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortComparators {

    public static Collator getCollator() {
        Collator collator;

        try {
            // If the lookup for Locale.CHINA throws, the collator for the default locale is used
            // instead.
            collator = Collator.getInstance(Locale.CHINA);
        } catch (Exception e) {
            collator = Collator.getInstance();
        }

        return collator;
    }

    public static final Comparator<AddressVo> addressComparator = new Comparator<AddressVo>() {

        private final Collator collator = getCollator();

        @Override
        public int compare(AddressVo lhs, AddressVo rhs) {
            return compareAddress(lhs, rhs);
        }

        public int compareAddress(AddressVo lhs, AddressVo rhs) {
            int res = 0;
            if(lhs == null) {
                res = rhs == null ? 0 : 1;
            } else if(rhs == null) {
                res = -1;
            } else {
                // Addresses with isdefault == 1 sort first and tie with each other. All others are
                // ordered by the collator on getAddress().
                if(lhs.getIsdefault() == 1) {
                    res = rhs.getIsdefault() == 1 ? 0 : -1;
                } else if(rhs.getIsdefault() == 1) {
                    res = 1;
                } else {
                    res = collator.compare(lhs.getAddress(), rhs.getAddress());
                }
            }
            return res;
        }
    };

    public static final Comparator<Point> pointComparator = new Comparator<Point>() {

        @Override
        public int compare(Point lhs, Point rhs) {
            return comparePoints(lhs, rhs);
        }

        public int comparePoints(Point lhs, Point rhs) {
            int res = 0;
            if (lhs == null) {
                res = rhs == null ? 0 : 1;
            } else if (rhs == null) {
                res = -1;
            } else {

                // Points whose y values differ by less than 3 count as one row and are ordered by
                // x; otherwise the smaller y comes first. For example, (10, 50) and (5, 52) differ
                // by 2, so x decides and (5, 52) comes first. (0, 50) and (0, 53) differ by 3, so
                // (0, 50) comes first.
                if(rhs.y - lhs.y >= 3) {
                    res = -1;
                } else if (Math.abs(rhs.y - lhs.y) < 3) {
                    if (lhs.x < rhs.x)
                        res = -1;
                    else if (lhs.x != rhs.x)
                        res = 1;
                } else {
                    res = 1;
                }
            }
            return res;
        }
    };
}
