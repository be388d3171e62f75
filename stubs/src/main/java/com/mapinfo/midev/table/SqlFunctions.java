// Part of the table stand-in: the MI SQL functions, registered in each H2 database as MI_POINT, MI_DISTANCE, MI_CONTAINS,
// MI_WITHIN and MI_INTERSECTS (the parser turns "a WITHIN b" into MI_WITHIN(a, b)), and MI_GETLOGINUSER and
// MI_GETLOGINUSERROLES, answered by the registered IUserInfoProvider (META-INF/services). Not the product's code.
package com.mapinfo.midev.table;

import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.operations.GeometryOperations;
import com.mapinfo.midev.language.misql.function.miscellaneous.IUserInfoProvider;
import com.mapinfo.midev.unit.ComputationType;
import com.mapinfo.midev.unit.LinearUnit;

import java.util.ServiceLoader;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

public final class SqlFunctions {
    static final String[] NAMES = {"point", "distance", "contains", "within", "intersects", "getLoginUser", "getLoginUserRoles"};
    /** The engine's plug-in that tells the login user and roles, found by its interface. */
    private static final IUserInfoProvider USERS = ServiceLoader.load(IUserInfoProvider.class,
            SqlFunctions.class.getClassLoader()).findFirst().orElseThrow();
    private static final GeometryFactory JTS = new GeometryFactory();

    private SqlFunctions() {
    }

    /** A point at x, y in the coordinate system with the SRS name (e.g. 'EPSG:4326'). */
    public static Geometry point(double x, double y, String srsName) {
        Geometry point = JTS.createPoint(new Coordinate(x, y));
        point.setSRID(SqlValues.srid(CoordSysFactory.getDefaultCoordSysFactory().getCoordSys(srsName)));
        return point;
    }

    /** The distance between two geometries in the unit named (m, km, mi, ft, yd or a LinearUnit name). */
    public static Double distance(Geometry a, Geometry b, String unit) {
        if (a == null || b == null) {
            return null;
        }
        ComputationType type = GeometryUtilities.getDefaultComputationType(SqlValues.coordSys(a.getSRID()));
        double meters = GeometryOperations.meters(GeometryOperations.nearestPoints(a, b, type), type);
        return meters / LinearUnit.fromName(unit).getMeters();
    }

    public static Boolean contains(Geometry a, Geometry b) {
        return a == null || b == null ? null : a.contains(b);
    }

    public static Boolean within(Geometry a, Geometry b) {
        return a == null || b == null ? null : a.within(b);
    }

    public static Boolean intersects(Geometry a, Geometry b) {
        return a == null || b == null ? null : a.intersects(b);
    }

    public static String getLoginUser() {
        return USERS.getLoginUser();
    }

    /** The login user's roles, comma-separated. */
    public static String getLoginUserRoles() {
        return String.join(",", USERS.getLoginUserRoles());
    }
}
