// Stand-in for the engine class Legend: the legend of one layer. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Legend implements Serializable {
    private String title;
    private List<LegendRow> legendRow = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LegendRow> getLegendRow() {
        return legendRow;
    }
}
