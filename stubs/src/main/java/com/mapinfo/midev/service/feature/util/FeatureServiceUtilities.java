// Stand-in for the engine class FeatureServiceUtilities: turns an exception into the service's fault bean, collects the
// features of a nearest search, and turns service geometries into feature geometries. Not the product's code.
package com.mapinfo.midev.service.feature.util;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.TableMetadata;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.impl.FeatureCollection;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.geometry.impl.JtsGeometry;
import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;
import com.mapinfo.midev.service.geometries.v1.Geometry;

public final class FeatureServiceUtilities {
    private FeatureServiceUtilities() {
    }

    public static MapInfoDeveloperException wrapException(Exception exception, String locale) {
        return new MapInfoDeveloperException(exception.getMessage(), locale);
    }

    /**
     * The features of a nearest search read from its cursor; the search already put the nearest points in the attributes
     * of the given names.
     */
    public static IFeatureCollection createSearchNearestFeatureCollection(ICursor cursor, String tablePointAttributeName,
            String geometryPointAttributeName, CoordSys coordSys) {
        IFeatureCollection features = new FeatureCollection(new TableMetadata.Builder(cursor.getAttributeDefinitions()).build());
        while (cursor.hasNext()) {
            features.add(cursor.next());
        }
        return features;
    }

    /** Part of the stand-in: a service geometry as a feature geometry in the coordinate system of its SRS name. */
    public static IFeatureGeometry toFeatureGeometry(Geometry geometry) {
        CoordSys coordSys = geometry.getSrsName() == null ? null
                : CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(geometry.getSrsName());
        return JtsGeometry.of(geometry.toJts(), SpatialInfo.create(coordSys));
    }
}
