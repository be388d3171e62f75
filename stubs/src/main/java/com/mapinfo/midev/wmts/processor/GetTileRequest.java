// Stand-in for the engine class GetTileRequest: a WMTS GetTile request (tile matrix = level; row and column from 0; a
// null tile matrix set means the layer's own). Not the product's code.
package com.mapinfo.midev.wmts.processor;

import java.io.Serializable;

public class GetTileRequest implements Serializable {
    private String layer;
    private String style;
    private String tileMatrixSet;
    private String tileMatrix;
    private int tileRow;
    private int tileCol;
    private String format;

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTileMatrixSet() {
        return tileMatrixSet;
    }

    public void setTileMatrixSet(String tileMatrixSet) {
        this.tileMatrixSet = tileMatrixSet;
    }

    public String getTileMatrix() {
        return tileMatrix;
    }

    public void setTileMatrix(String tileMatrix) {
        this.tileMatrix = tileMatrix;
    }

    public int getTileRow() {
        return tileRow;
    }

    public void setTileRow(int tileRow) {
        this.tileRow = tileRow;
    }

    public int getTileCol() {
        return tileCol;
    }

    public void setTileCol(int tileCol) {
        this.tileCol = tileCol;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
