// Stand-in for the engine class GeometryBLOB: a geometry serialized as WKB with its spatial info. Not the product's code.
package com.mapinfo.midev.geometry.serial;

import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.geometry.impl.JtsGeometry;

import java.io.Serializable;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;

public class GeometryBLOB implements Serializable {
    private final byte[] wkb;
    private final SpatialInfo spatialInfo;

    public GeometryBLOB(IGeometry geometry) {
        wkb = new WKBWriter().write(geometry.toJts());
        spatialInfo = geometry.getSpatialInfo();
    }

    public IGeometry toGeometry() {
        try {
            return JtsGeometry.of(new WKBReader().read(wkb), spatialInfo);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
