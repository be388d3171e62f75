/*
 * Accepts a TAB upload made of one .tab, .dat, .map and .id file plus an optional .ind, all
 * sharing one base name, and hands every check to a DataHandlerSupport. A request whose source is
 * not a TABDataSource returns false instead of throwing.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.service.data.upload.json.TABDataSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TabDataHandler implements IDataHandler {

    /**
     * Kept in lowercase because the support object compares lowercased extensions against it. A
     * missing entry from this list fails the upload, while an ind file may be absent.
     */
    private final static List<String> REQUIRED_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("tab", "dat", "map", "id"));
    private final static List<String> OPTIONAL_EXTENSIONS = Collections.unmodifiableList(Collections.singletonList("ind"));

    private final DataHandlerSupport m_support;


    public TabDataHandler() {
        m_support = new DataHandlerSupport(REQUIRED_EXTENSIONS, OPTIONAL_EXTENSIONS);
    }

    @Override
    public List<String> getExtensions() {
        return m_support.getExtensions();
    }

    @Override
    public boolean supportsExtension(String fileNameExtension) {
        return m_support.supportsExtension(fileNameExtension);
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        return m_support.process(dataUploadRequest, directory, TABDataSource.class);
    }
}
