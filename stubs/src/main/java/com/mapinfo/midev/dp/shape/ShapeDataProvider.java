// Stand-in for the engine class ShapeDataProvider: opens a shapefile from its .dbf attributes, copied into the engine's
// database, with a geometry column "Obj" in the given or .prj coordinate system; the .shp shapes are not read (null). Not the product's code.
package com.mapinfo.midev.dp.shape;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.coordsys.factory.CoordSysFactory;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.dp.common.DBaseReader;
import com.mapinfo.midev.feature.GeometryAttributeDefinition;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.geometry.SpatialInfo;
import com.mapinfo.midev.table.TableStore;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ShapeDataProvider {
    private static final ShapeDataProvider INSTANCE = new ShapeDataProvider();

    private ShapeDataProvider() {
    }

    public static ShapeDataProvider getInstance() {
        return INSTANCE;
    }

    public IDataSourceTable openTable(File shapeFile, CoordSys coordSys, Charset charset) {
        File file = shapeFile.getAbsoluteFile();
        CoordSys system = coordSys;
        File prj = DBaseReader.sibling(file, "prj");
        if (system == null && prj.exists()) {
            try {
                system = CoordSysFactory.getDefaultCoordSysFactory().createFromWKT(new String(Files.readAllBytes(prj.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (system == null || system.getCodes().isEmpty()) {
            throw new MissingCoordinateSystemException(file);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<IAttributeDefinition> columns = ShapeFileChannelPool.read(DBaseReader.sibling(file, "dbf"), dbf -> DBaseReader.read(dbf, charset, rows));
        columns.add(new GeometryAttributeDefinition("Obj", SpatialInfo.create(system), true));
        return TableStore.load("file:" + file, columns, rows, new ShapeTableDefinition(file, system), true);
    }
}
