// Stand-in for the platform class SortColumn: a field to sort by and its order (1 ascending, else descending). Not the product's code.
package com.g1.dcg.stage.sort;

import java.io.Serializable;

public class SortColumn implements Serializable {
    private final String name;
    private final int order;

    public SortColumn(String name, int order) {
        this.name = name;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return name + (order == 1 ? " asc" : " desc");
    }
}
