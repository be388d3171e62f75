// Stand-in for the engine interface ITileDefinition: the settings of a named tile (map tiles of a named map). Not the product's code.
package com.mapinfo.midev.maptiling;

import com.mapinfo.midev.util.DoubleRect;

import java.util.Calendar;
import java.util.List;

public interface ITileDefinition {
    String getMapName();

    String getMapDescription();

    String getMapSrsName();

    DoubleRect getMapBounds();

    int getMapMinLevel();

    int getMapMaxLevel();

    int getTileWidth();

    int getTileHeight();

    List<String> getSupportedMIMEList();

    String getNamedMapLocationPath();

    Calendar getMapExpirationDate();

    Integer getMaxAge();

    Boolean getMapRenderLabels();

    Double getMapPadFactor();

    Double getBackgroundOpacity();
}
