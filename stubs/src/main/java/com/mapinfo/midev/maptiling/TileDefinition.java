// Stand-in for the engine class TileDefinition: the settings of a named tile; tiles are square (height = width). Not the product's code.
package com.mapinfo.midev.maptiling;

import com.mapinfo.midev.util.DoubleRect;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TileDefinition implements ITileDefinition, Serializable {
    private final String mapName;
    private final String mapDescription;
    private final String mapSrsName;
    private final DoubleRect mapBounds;
    private final int mapMinLevel;
    private final int mapMaxLevel;
    private final int tileWidth;
    private final List<String> supportedMIMEList;
    private final String namedMapLocationPath;
    private final Calendar mapExpirationDate;
    private final Boolean mapRenderLabels;
    private final Double mapPadFactor;
    private final Double backgroundOpacity;
    private Integer maxAge;

    public TileDefinition(String mapName, String mapDescription, String mapSrsName, DoubleRect mapBounds, int mapMinLevel,
            int mapMaxLevel, int tileWidth, List<String> supportedMIMEList, String namedMapLocationPath,
            Calendar mapExpirationDate, Boolean mapRenderLabels, Double mapPadFactor, Double backgroundOpacity) {
        this.mapName = mapName;
        this.mapDescription = mapDescription;
        this.mapSrsName = mapSrsName;
        this.mapBounds = mapBounds;
        this.mapMinLevel = mapMinLevel;
        this.mapMaxLevel = mapMaxLevel;
        this.tileWidth = tileWidth;
        this.supportedMIMEList = supportedMIMEList;
        this.namedMapLocationPath = namedMapLocationPath;
        this.mapExpirationDate = mapExpirationDate;
        this.mapRenderLabels = mapRenderLabels;
        this.mapPadFactor = mapPadFactor;
        this.backgroundOpacity = backgroundOpacity;
    }

    @Override
    public String getMapName() {
        return mapName;
    }

    @Override
    public String getMapDescription() {
        return mapDescription;
    }

    @Override
    public String getMapSrsName() {
        return mapSrsName;
    }

    @Override
    public DoubleRect getMapBounds() {
        return mapBounds;
    }

    @Override
    public int getMapMinLevel() {
        return mapMinLevel;
    }

    @Override
    public int getMapMaxLevel() {
        return mapMaxLevel;
    }

    @Override
    public int getTileWidth() {
        return tileWidth;
    }

    @Override
    public int getTileHeight() {
        return tileWidth;
    }

    @Override
    public List<String> getSupportedMIMEList() {
        return supportedMIMEList;
    }

    @Override
    public String getNamedMapLocationPath() {
        return namedMapLocationPath;
    }

    @Override
    public Calendar getMapExpirationDate() {
        return mapExpirationDate;
    }

    @Override
    public Boolean getMapRenderLabels() {
        return mapRenderLabels;
    }

    @Override
    public Double getMapPadFactor() {
        return mapPadFactor;
    }

    @Override
    public Double getBackgroundOpacity() {
        return backgroundOpacity;
    }

    @Override
    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }
}
