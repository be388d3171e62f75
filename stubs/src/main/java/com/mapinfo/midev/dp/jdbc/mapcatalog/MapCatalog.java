// Stand-in for the engine class MapCatalog: reads the rows of MAPINFO.MAPINFO_MAPCATALOG (TABLENAME, OWNERNAME, SPATIALTYPE) for a table. Not the product's code.
package com.mapinfo.midev.dp.jdbc.mapcatalog;

import com.mapinfo.midev.data.DataSourceEntityDescription;
import com.mapinfo.midev.dp.mapcatalog.Entry;
import com.mapinfo.midev.dp.mapcatalog.SpatialFormat;
import com.mapinfo.midev.util.MapInfoRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class MapCatalog {
    private MapCatalog() {
    }

    public static List<Entry> getEntries(DataSourceEntityDescription entity, Connection connection) {
        List<Entry> entries = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement("SELECT SPATIALTYPE FROM MAPINFO.MAPINFO_MAPCATALOG "
                + "WHERE UPPER(TABLENAME) = UPPER(?) AND (? IS NULL OR UPPER(OWNERNAME) = UPPER(?))")) {
            String owner = entity.getNamespace() == null ? null : entity.getNamespace().getSchema();
            ps.setString(1, entity.getEntityName());
            ps.setString(2, owner);
            ps.setString(3, owner);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    entries.add(new Entry(SpatialFormat.fromSpatialType(rs.getDouble(1))));
                }
            }
        } catch (SQLException e) {
            throw new MapInfoRuntimeException("Cannot read the map catalog: " + e.getMessage(), e);
        }
        return entries;
    }
}
