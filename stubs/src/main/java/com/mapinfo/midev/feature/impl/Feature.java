// Stand-in for the engine class Feature: attribute values by name (ignoring case) with the feature's key. Not the product's code.
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MIDateTimeZone;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;

import java.util.Map;
import java.util.TreeMap;

public class Feature implements IFeature {
    private final ITableMetadata metadata;
    private final IKey key;
    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Feature(ITableMetadata metadata, IKey key) {
        this.metadata = metadata;
        this.key = key;
    }

    @Override
    public ITableMetadata getMetadata() {
        return metadata;
    }

    @Override
    public IKey getKey() {
        return key;
    }

    @Override
    public Object getValue(String name) {
        return values.get(name);
    }

    /** Part of the feature stand-in: sets a value of any type. */
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    @Override
    public boolean isNull(String name) {
        return values.get(name) == null;
    }

    private Number number(String name) {
        return (Number) values.get(name);
    }

    @Override
    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public double getDouble(String name) {
        return number(name).doubleValue();
    }

    @Override
    public float getFloat(String name) {
        return number(name).floatValue();
    }

    @Override
    public short getShort(String name) {
        return number(name).shortValue();
    }

    @Override
    public int getInt(String name) {
        return number(name).intValue();
    }

    @Override
    public long getLong(String name) {
        return number(name).longValue();
    }

    @Override
    public MIDate getDate(String name) {
        return (MIDate) values.get(name);
    }

    @Override
    public MIDateTime getDateTime(String name) {
        return (MIDateTime) values.get(name);
    }

    @Override
    public MIDateTimeZone getDateTimeZone(String name) {
        return (MIDateTimeZone) values.get(name);
    }

    @Override
    public MITime getTime(String name) {
        return (MITime) values.get(name);
    }

    @Override
    public MITimespan getTimespan(String name) {
        return (MITimespan) values.get(name);
    }

    @Override
    public byte[] getBinary(String name) {
        return (byte[]) values.get(name);
    }

    @Override
    public IFeatureGeometry getFeatureGeometry(String name) {
        return (IFeatureGeometry) values.get(name);
    }

    public void setString(String name, String value) {
        setValue(name, value);
    }

    public void setChar(String name, char value) {
        setValue(name, String.valueOf(value));
    }

    public void setBoolean(String name, boolean value) {
        setValue(name, value);
    }

    public void setDouble(String name, double value) {
        setValue(name, value);
    }

    public void setFloat(String name, float value) {
        setValue(name, value);
    }

    public void setShort(String name, short value) {
        setValue(name, value);
    }

    public void setInt(String name, int value) {
        setValue(name, value);
    }

    public void setLong(String name, long value) {
        setValue(name, value);
    }

    public void setDate(String name, MIDate value) {
        setValue(name, value);
    }

    public void setDateTime(String name, MIDateTime value) {
        setValue(name, value);
    }

    public void setDateTimeZone(String name, MIDateTimeZone value) {
        setValue(name, value);
    }

    public void setTime(String name, MITime value) {
        setValue(name, value);
    }

    public void setTimespan(String name, MITimespan value) {
        setValue(name, value);
    }

    public void setBinary(String name, byte[] value) {
        setValue(name, value);
    }

    public void setFeatureGeometry(String name, IFeatureGeometry value) {
        setValue(name, value);
    }
}
