/*
 * Sends an upload directory to the first handler that claims it. Any single zip archive is first
 * expanded in place, and then the CSV, Excel, GeoJSON, Shape and TAB handlers are tried in that
 * order. The static lists are filled once when the class loads and are shared by every instance.
 * EXTENSIONS is the union of the handlers' extensions and also serves as the allow-list for zip
 * entries.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.util.ArgumentValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DataHandler implements IDataHandler {
    private final static List<IDataHandler> DATA_HANDLERS = new ArrayList<>();
    private final static List<String> EXTENSIONS = new ArrayList<>();

    static {
        initHandlers();
    }

    @Override
    public List<String> getExtensions() {
        return EXTENSIONS;
    }

    @Override
    public boolean supportsExtension(String fileNameExtension) {
        ArgumentValidator.assertNotEmptyString("fileNameExtension", fileNameExtension);

        // "zip" counts as supported even though it is not in EXTENSIONS, because archives are
        // unpacked before any handler runs.
        if (ZipDataHandler.getExtension().equalsIgnoreCase(fileNameExtension)) {
            return true;
        }
        return EXTENSIONS.contains(fileNameExtension.toLowerCase());
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        // The result is not used here. When a zip is present, its extracted files take its place
        // in the directory, so the handlers below see those files instead.
        new ZipDataHandler(EXTENSIONS).process(dataUploadRequest, directory);
        boolean hasProcessed = false;
        // A handler returns false for a source type it does not own and throws when it owns the
        // request but the files are wrong. The loop therefore stops at the first true or the first
        // exception, and an overall false means no handler matched the source type.
        for (IDataHandler dataHandler : DATA_HANDLERS) {
            if (dataHandler.process(dataUploadRequest, directory)) {
                hasProcessed = true;
                break;
            }
        }
        return hasProcessed;
    }

    /**
     * The order here sets both the order handlers are tried in process and the order of
     * EXTENSIONS: csv, xls, xlsx, geojson, then shp, shx, dbf, cpg, then tab, dat, map, id, ind.
     */
    private static void initHandlers() {
        CSVDataHandler csvHandler = new CSVDataHandler();
        DATA_HANDLERS.add(csvHandler);
        EXTENSIONS.addAll(csvHandler.getExtensions());

        ExcelDataHandler excelHandler = new ExcelDataHandler();
        DATA_HANDLERS.add(excelHandler);
        EXTENSIONS.addAll(excelHandler.getExtensions());

        GeoJsonDataHandler geoJsonHandler = new GeoJsonDataHandler();
        DATA_HANDLERS.add(geoJsonHandler);
        EXTENSIONS.addAll(geoJsonHandler.getExtensions());

        ShapeDataHandler shapeHandler = new ShapeDataHandler();
        DATA_HANDLERS.add(shapeHandler);
        EXTENSIONS.addAll(shapeHandler.getExtensions());

        TabDataHandler tabHandler = new TabDataHandler();
        DATA_HANDLERS.add(tabHandler);
        EXTENSIONS.addAll(tabHandler.getExtensions());
    }
}
