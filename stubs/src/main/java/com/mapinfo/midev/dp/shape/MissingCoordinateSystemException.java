// Stand-in for the engine class MissingCoordinateSystemException: a shapefile whose coordinate system is not known. Not the product's code.
package com.mapinfo.midev.dp.shape;

import java.io.File;

public class MissingCoordinateSystemException extends RuntimeException {
    public MissingCoordinateSystemException(File file) {
        super("No known coordinate system for " + file);
    }
}
