// Part of the feature-service stand-in: common base of its table searches (TableSearchRequest): table, returned
// attributes, geometry attribute, order, page (numbers from 1; a page length of 0 means all) and response coordinate
// system. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import com.mapinfo.midev.service.table.v1.Table;

import java.util.ArrayList;
import java.util.List;

public class TableSearchRequest extends FeatureServiceRequest {
    private Table table;
    private List<String> attributeList = new ArrayList<>();
    private String geometryAttributeName;
    private List<String> orderByList = new ArrayList<>();
    private int pageNumber;
    private int pageLength;
    private boolean returnTotalCount;
    private String responseSrsName;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public List<String> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<String> attributeList) {
        this.attributeList = attributeList;
    }

    public String getGeometryAttributeName() {
        return geometryAttributeName;
    }

    public void setGeometryAttributeName(String geometryAttributeName) {
        this.geometryAttributeName = geometryAttributeName;
    }

    public List<String> getOrderByList() {
        return orderByList;
    }

    public void setOrderByList(List<String> orderByList) {
        this.orderByList = orderByList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }

    public boolean isReturnTotalCount() {
        return returnTotalCount;
    }

    public void setReturnTotalCount(boolean returnTotalCount) {
        this.returnTotalCount = returnTotalCount;
    }

    public String getResponseSrsName() {
        return responseSrsName;
    }

    public void setResponseSrsName(String responseSrsName) {
        this.responseSrsName = responseSrsName;
    }
}
