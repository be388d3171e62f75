/*
 * Checks that an upload directory holds exactly one file whose extension is in the list the
 * subclass supplies. Subclasses check the source type first and then call process here. The file's
 * extension is lowercased before matching, so the list has to be in lowercase.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.util.ArgumentValidator;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDataHandler implements IDataHandler {

    private final List<String> m_extensions;

    public AbstractDataHandler(List<String> extensions) {
        ArgumentValidator.assertNotEmpty("extensions", extensions);

        m_extensions = extensions;
    }

    @Override
    public List<String> getExtensions() {
        return m_extensions;
    }

    @Override
    public boolean supportsExtension(String fileNameExtension) {
        ArgumentValidator.assertNotEmptyString("fileNameExtension", fileNameExtension);

        // Only the argument is lowercased, so "CSV" matches a stored "csv", but a stored "CSV"
        // would never match anything.
        return m_extensions.contains(fileNameExtension.toLowerCase());
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        File[] files = directory.listFiles();
        // A wrong file count throws instead of returning false, because false is kept for requests
        // this handler does not own.
        if (files.length == 0) {
            throw new IllegalArgumentException("No file uploaded");
        }
        if (files.length > 1) {
            throw new IllegalArgumentException("Multiple files uploaded");
        }

        File file = files[0];

        // A name with no dot, or one ending in a dot (e.g. "data" or "data."), gives an empty
        // extension and is rejected.
        String ext = FilenameUtils.getExtension(file.getName());
        if (StringUtils.isEmpty(ext)) {
            throw new IllegalArgumentException("Invalid file: " + file.getName());
        }

        if (!m_extensions.contains(ext.toLowerCase())) {
            throw new IllegalArgumentException("Invalid file: " + file.getName());
        }

        return true;
    }
}
