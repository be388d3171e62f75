// Stand-in for the engine class AllType: a value of any attribute type, as bound to an MI SQL parameter (empty: a placeholder). Not the product's code.
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;

import java.io.Serializable;

public class AllType implements Serializable {
    private final Object value;

    public AllType() {
        this((Object) null);
    }

    private AllType(Object value) {
        this.value = value;
    }

    public AllType(MIDate value) {
        this((Object) value);
    }

    public AllType(MIDateTime value) {
        this((Object) value);
    }

    public AllType(MITime value) {
        this((Object) value);
    }

    public AllType(MITimespan value) {
        this((Object) value);
    }

    public AllType(byte value) {
        this((Object) value);
    }

    public AllType(byte[] value) {
        this((Object) value);
    }

    public AllType(double value) {
        this((Object) value);
    }

    public AllType(float value) {
        this((Object) value);
    }

    public AllType(int value) {
        this((Object) value);
    }

    public AllType(long value) {
        this((Object) value);
    }

    public AllType(boolean value) {
        this((Object) value);
    }

    public AllType(String value) {
        this((Object) value);
    }

    public AllType(IFeatureGeometry value) {
        this((Object) value);
    }

    public Object getValue() {
        return value;
    }
}
