// Stand-in for the engine class ShapeTableDefinition: a shapefile and its coordinate system. Not the product's code.
package com.mapinfo.midev.dp.shape;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.data.ITableDefinition;

import java.io.File;

public class ShapeTableDefinition implements ITableDefinition {
    private final File file;
    private final CoordSys coordSys;

    public ShapeTableDefinition(File file, CoordSys coordSys) {
        this.file = file;
        this.coordSys = coordSys;
    }

    public File getFile() {
        return file;
    }

    public CoordSys getCoordSys() {
        return coordSys;
    }

    @Override
    public String getName() {
        return file.getName().replaceFirst("\\.[^.]*$", "");
    }
}
