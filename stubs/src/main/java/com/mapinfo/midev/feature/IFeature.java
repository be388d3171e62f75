// Stand-in for the engine interface IFeature: a row of attribute values by attribute name, with its key. Not the product's code.
package com.mapinfo.midev.feature;

import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MIDateTimeZone;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;

public interface IFeature {
    ITableMetadata getMetadata();

    IKey getKey();

    /** Part of the feature stand-in: the value as stored (engine types: MIDate, IFeatureGeometry, boxed numbers...). */
    Object getValue(String name);

    boolean isNull(String name);

    String getString(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    float getFloat(String name);

    short getShort(String name);

    int getInt(String name);

    long getLong(String name);

    MIDate getDate(String name);

    MIDateTime getDateTime(String name);

    MIDateTimeZone getDateTimeZone(String name);

    MITime getTime(String name);

    MITimespan getTimespan(String name);

    byte[] getBinary(String name);

    IFeatureGeometry getFeatureGeometry(String name);
}
