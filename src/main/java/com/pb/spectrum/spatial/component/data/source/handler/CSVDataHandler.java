/*
 * Accepts an upload only when the request's source is a CSV data source, and leaves the one-file
 * and ".csv" checks to the base class. Any other source type returns false so a dispatcher can try
 * the next handler.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.AbstractDataSource;
import com.mapinfo.midev.service.data.upload.json.CSVDataSource;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class CSVDataHandler extends AbstractDataHandler {

    /**
     * Kept in lowercase because the base class compares lowercased file extensions against it.
     */
    private final static List<String> EXTENSIONS = Collections.unmodifiableList(Collections.singletonList("csv"));


    public CSVDataHandler() {
        super(EXTENSIONS);
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        AbstractDataSource abstractDataSource = dataUploadRequest.getSource();
        if (!(abstractDataSource instanceof CSVDataSource)) {
            return false;
        }
        return super.process(dataUploadRequest, directory);
    }
}
