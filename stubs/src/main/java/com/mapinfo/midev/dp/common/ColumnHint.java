// Stand-in for the engine class ColumnHint: how to read a database column (x or y of points, style column, style). Not the product's code.
package com.mapinfo.midev.dp.common;

import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.style.IStyle;

public class ColumnHint {
    private final String name;
    private boolean xColumn;
    private boolean yColumn;
    private SpatialInfo spatialInfo;
    private String styleColumn;
    private StyleType styleType;
    private AttributeType attributeType;
    private IStyle style;

    public ColumnHint(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isXColumn() {
        return xColumn;
    }

    public void setXColumn(boolean xColumn) {
        this.xColumn = xColumn;
    }

    public boolean isYColumn() {
        return yColumn;
    }

    public void setYColumn(boolean yColumn) {
        this.yColumn = yColumn;
    }

    public SpatialInfo getSpatialInfo() {
        return spatialInfo;
    }

    public void setSpatialInfo(SpatialInfo spatialInfo) {
        this.spatialInfo = spatialInfo;
    }

    public String getStyleColumn() {
        return styleColumn;
    }

    public void setStyleColumn(String styleColumn) {
        this.styleColumn = styleColumn;
    }

    public StyleType getStyleType() {
        return styleType;
    }

    public void setStyleType(StyleType styleType) {
        this.styleType = styleType;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    public IStyle getStyle() {
        return style;
    }

    public void setStyle(IStyle style) {
        this.style = style;
    }
}
