// Stand-in for the engine class SortingCursor: reads a cursor to its end and gives its features sorted by the named attributes. Not the product's code.
package com.mapinfo.midev.util;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.ListCursor;
import com.mapinfo.midev.feature.IFeature;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SortingCursor extends ListCursor {
    public SortingCursor(ICursor cursor, String[] attributes) {
        super(sort(cursor, attributes));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<IFeature> sort(ICursor cursor, String[] attributes) {
        List<IFeature> features = new ArrayList<>();
        while (cursor.hasNext()) {
            features.add(cursor.next());
        }
        cursor.dispose();
        Comparator<IFeature> order = (a, b) -> 0;
        for (String attribute : attributes) {
            order = order.thenComparing(f -> (Comparable) f.getValue(attribute), Comparator.nullsLast(Comparator.naturalOrder()));
        }
        features.sort(order);
        return features;
    }
}
