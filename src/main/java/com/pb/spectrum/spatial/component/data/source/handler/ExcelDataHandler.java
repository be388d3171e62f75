/*
 * Accepts an upload only when the request's source is an Excel data source, and leaves the
 * one-file and ".xls"/".xlsx" checks to the base class. Any other source type returns false so a
 * dispatcher can try the next handler.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.AbstractDataSource;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.service.data.upload.json.ExcelDataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ExcelDataHandler extends AbstractDataHandler {

    /**
     * Kept in lowercase because the base class compares lowercased file extensions against it.
     */
    private final static List<String> EXTENSIONS = Collections.unmodifiableList(Arrays.asList("xls", "xlsx"));


    public ExcelDataHandler() {
        super(EXTENSIONS);
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        AbstractDataSource abstractDataSource = dataUploadRequest.getSource();
        if (!(abstractDataSource instanceof ExcelDataSource)) {
            return false;
        }
        return super.process(dataUploadRequest, directory);
    }
}
