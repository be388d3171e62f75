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

        if (ZipDataHandler.getExtension().equalsIgnoreCase(fileNameExtension)) {
            return true;
        }
        return EXTENSIONS.contains(fileNameExtension.toLowerCase());
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        new ZipDataHandler(EXTENSIONS).process(dataUploadRequest, directory);
        boolean hasProcessed = false;
        for (IDataHandler dataHandler : DATA_HANDLERS) {
            if (dataHandler.process(dataUploadRequest, directory)) {
                hasProcessed = true;
                break;
            }
        }
        return hasProcessed;
    }

    private static void initHandlers() {
        CSVDataHandler dataHandler = new CSVDataHandler();
        DATA_HANDLERS.add(dataHandler);
        EXTENSIONS.addAll(dataHandler.getExtensions());

        ExcelDataHandler dataHandler1 = new ExcelDataHandler();
        DATA_HANDLERS.add(dataHandler1);
        EXTENSIONS.addAll(dataHandler1.getExtensions());

        GeoJsonDataHandler dataHandler2 = new GeoJsonDataHandler();
        DATA_HANDLERS.add(dataHandler2);
        EXTENSIONS.addAll(dataHandler2.getExtensions());

        ShapeDataHandler dataHandler3 = new ShapeDataHandler();
        DATA_HANDLERS.add(dataHandler3);
        EXTENSIONS.addAll(dataHandler3.getExtensions());

        TabDataHandler dataHandler4 = new TabDataHandler();
        DATA_HANDLERS.add(dataHandler4);
        EXTENSIONS.addAll(dataHandler4.getExtensions());
    }
}
