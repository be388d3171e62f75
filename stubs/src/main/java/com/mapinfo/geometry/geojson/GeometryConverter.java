// Stand-in for the engine class GeometryConverter: GeoJSON to and from the service geometries, through JTS's GeoJSON reader and writer. Not the product's code.
package com.mapinfo.geometry.geojson;

import com.mapinfo.midev.service.geometries.v1.Geometry;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.geojson.GeoJsonReader;
import org.locationtech.jts.io.geojson.GeoJsonWriter;

public final class GeometryConverter {
    private GeometryConverter() {
    }

    public static Geometry decodeGeometry(String geoJson) {
        try {
            org.locationtech.jts.geom.Geometry jts = new GeoJsonReader().read(geoJson);
            return Geometry.fromJts(jts, jts.getSRID() != 0 ? "EPSG:" + jts.getSRID() : null);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a GeoJSON geometry: " + e.getMessage(), e);
        }
    }

    public static String encodeGeometry(Geometry geometry) {
        org.locationtech.jts.geom.Geometry jts = geometry.toJts();
        String srs = geometry.getSrsName();
        if (srs != null && srs.toUpperCase().startsWith("EPSG:")) {
            jts.setSRID(Integer.parseInt(srs.substring(5)));
        }
        GeoJsonWriter writer = new GeoJsonWriter();
        writer.setEncodeCRS(jts.getSRID() != 0);
        return writer.write(jts);
    }
}
