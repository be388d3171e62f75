// Part of the table stand-in: conversions between engine values and attribute types and those of the SQL store (H2). Not the product's code.
package com.mapinfo.midev.table;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.CoordSysConstants;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IGeometryAttributeDefinition;
import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.geometry.impl.JtsGeometry;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MIDateTimeZone;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import org.locationtech.jts.geom.Geometry;

public final class SqlValues {
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private SqlValues() {
    }

    public static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** The EPSG code of a coordinate system, 0 when it has none. */
    public static int srid(CoordSys coordSys) {
        String srs = coordSys == null ? null : CoordSysFactory.canonical(coordSys.getSrsName());
        srs = srs != null ? srs : coordSys == null ? null : coordSys.getSrsName();
        return srs != null && srs.toUpperCase().matches("EPSG:\\d+") ? Integer.parseInt(srs.substring(5)) : 0;
    }

    /** The coordinate system of an EPSG code; longitude/latitude WGS 84 when there is none. */
    public static CoordSys coordSys(int srid) {
        if (srid <= 0) {
            return CoordSysConstants.longLatWGS84;
        }
        CoordSys coordSys = CoordSysFactory.getDefaultCoordSysFactory().getCoordSys("EPSG:" + srid);
        return coordSys != null ? coordSys : new CoordSys("EPSG:" + srid, "EPSG:" + srid, null);
    }

    public static String sqlType(IAttributeDefinition definition) {
        switch (definition.getDataType()) {
            case FEATURE_GEOMETRY:
                SpatialInfo info = ((IGeometryAttributeDefinition) definition).getSpatialInfo();
                int srid = info == null ? 0 : srid(info.getCoordSys());
                return srid > 0 ? "GEOMETRY(GEOMETRY, " + srid + ")" : "GEOMETRY";
            case CHAR:
                return "CHARACTER(1)";
            case BOOLEAN:
                return "BOOLEAN";
            case BYTE:
                return "TINYINT";
            case SHORT_INTEGER:
                return "SMALLINT";
            case INTEGER:
                return "INTEGER";
            case LONG_INTEGER:
                return "BIGINT";
            case FLOAT:
                return "REAL";
            case DOUBLE:
                return "DOUBLE PRECISION";
            case DBASE_DECIMAL:
                return "DECIMAL(38, 10)";
            case DATE:
                return "DATE";
            case DATE_TIME:
                return "TIMESTAMP(3)";
            case DATE_TIME_ZONE:
                return "TIMESTAMP(3) WITH TIME ZONE";
            case TIME:
                return "TIME(3)";
            case TIMESPAN:
                return "INTERVAL DAY(9) TO SECOND(3)";
            case BINARY:
                return "VARBINARY";
            default:
                return "VARCHAR";
        }
    }

    public static AttributeType type(int sqlType, String typeName, int precision) {
        String name = typeName == null ? "" : typeName.toUpperCase();
        if (name.startsWith("GEOMETRY")) {
            return AttributeType.FEATURE_GEOMETRY;
        } else if (name.startsWith("INTERVAL")) {
            return AttributeType.TIMESPAN;
        }
        switch (sqlType) {
            case Types.CHAR:
                return precision == 1 ? AttributeType.CHAR : AttributeType.STRING;
            case Types.BOOLEAN:
            case Types.BIT:
                return AttributeType.BOOLEAN;
            case Types.TINYINT:
                return AttributeType.BYTE;
            case Types.SMALLINT:
                return AttributeType.SHORT_INTEGER;
            case Types.INTEGER:
                return AttributeType.INTEGER;
            case Types.BIGINT:
                return AttributeType.LONG_INTEGER;
            case Types.REAL:
                return AttributeType.FLOAT;
            case Types.FLOAT:
            case Types.DOUBLE:
                return AttributeType.DOUBLE;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return AttributeType.DBASE_DECIMAL;
            case Types.DATE:
                return AttributeType.DATE;
            case Types.TIMESTAMP:
                return AttributeType.DATE_TIME;
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return AttributeType.DATE_TIME_ZONE;
            case Types.TIME:
            case Types.TIME_WITH_TIMEZONE:
                return AttributeType.TIME;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB:
                return AttributeType.BINARY;
            default:
                return AttributeType.STRING;
        }
    }

    /** A value for the store; geometries get the SRID of their column (or of their own coordinate system). */
    public static Object toSql(Object value, int srid) {
        Object plain = value instanceof AllType ? ((AllType) value).getValue() : value;
        if (plain instanceof IFeatureGeometry) {
            Geometry geometry = ((IFeatureGeometry) plain).toJts().copy();
            geometry.setSRID(srid > 0 ? srid : srid(((IFeatureGeometry) plain).getCoordSys()));
            return geometry;
        } else if (plain instanceof Geometry && srid > 0) {
            Geometry geometry = ((Geometry) plain).copy();
            geometry.setSRID(srid);
            return geometry;
        } else if (plain instanceof MIDate) {
            return Instant.ofEpochMilli(((MIDate) plain).getTimeInMilliSeconds()).atZone(ZONE).toLocalDate();
        } else if (plain instanceof MIDateTime) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(((MIDateTime) plain).getTimeInMilliSeconds()), ZONE);
        } else if (plain instanceof MITime) {
            return LocalTime.ofNanoOfDay(((MITime) plain).getTimeInMilliSeconds() * 1000000);
        } else if (plain instanceof MITimespan) {
            return Duration.ofMillis(((MITimespan) plain).getTimespanInMilliSeconds());
        } else if (plain instanceof MIDateTimeZone) {
            return ((MIDateTimeZone) plain).toZonedDateTime().toOffsetDateTime();
        } else if (plain instanceof Character) {
            return plain.toString();
        }
        return plain;
    }

    /** The engine value of a column of the current row. */
    public static Object read(ResultSet rs, int column, AttributeType type) throws SQLException {
        Object value = rs.getObject(column);
        if (value == null) {
            return null;
        }
        switch (type) {
            case FEATURE_GEOMETRY:
                Geometry geometry = (Geometry) value;
                return JtsGeometry.of(geometry, SpatialInfo.create(coordSys(geometry.getSRID())));
            case DATE:
                return new MIDate(rs.getObject(column, LocalDate.class).atStartOfDay(ZONE).toInstant().toEpochMilli());
            case DATE_TIME:
                return new MIDateTime(rs.getObject(column, LocalDateTime.class).atZone(ZONE).toInstant().toEpochMilli());
            case DATE_TIME_ZONE:
                OffsetDateTime time = rs.getObject(column, OffsetDateTime.class);
                return new MIDateTimeZone(time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(),
                        time.getMinute(), time.getSecond() + time.getNano() / 1e9, TimeZone.getTimeZone(time.getOffset()));
            case TIME:
                LocalTime local = rs.getObject(column, LocalTime.class);
                return new MITime(local.getHour(), local.getMinute(), local.getSecond() + local.getNano() / 1e9);
            case TIMESPAN:
                return new MITimespan(rs.getObject(column, Duration.class).toMillis());
            case BYTE:
                return ((Number) value).byteValue();
            case SHORT_INTEGER:
                return ((Number) value).shortValue();
            case INTEGER:
                return ((Number) value).intValue();
            case LONG_INTEGER:
                return ((Number) value).longValue();
            case FLOAT:
                return ((Number) value).floatValue();
            case DOUBLE:
            case DBASE_DECIMAL:
                return ((Number) value).doubleValue();
            case BOOLEAN:
                return rs.getBoolean(column);
            case BINARY:
                return rs.getBytes(column);
            default:
                return value.toString();
        }
    }
}
