// Stand-in for the engine class TableSearchInfo: the table, attributes and geometry column of a feature search. Not the product's code.
package com.mapinfo.midev.feature.service;

import com.mapinfo.midev.data.ITable;

import java.util.ArrayList;
import java.util.List;

public class TableSearchInfo {
    private final ITable table;
    private final List<String> returnAttributes = new ArrayList<>();
    private String geometryAttributeName;

    public TableSearchInfo(ITable table) {
        this.table = table;
    }

    public ITable getTable() {
        return table;
    }

    public List<String> getReturnAttributesList() {
        return returnAttributes;
    }

    public void addReturnAttribute(String name) {
        returnAttributes.add(name);
    }

    public String getGeometryAttributeName() {
        return geometryAttributeName;
    }

    public void setGeometryAttributeName(String geometryAttributeName) {
        this.geometryAttributeName = geometryAttributeName;
    }
}
