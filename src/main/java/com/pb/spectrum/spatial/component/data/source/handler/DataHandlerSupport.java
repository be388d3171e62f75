/*
 * Checks a multi-file upload in which every file shares one base name and differs only by
 * extension, where some extensions are required and some are optional. The Shape and TAB handlers
 * each hold one instance and delegate to it, passing the source class they accept. Both lists are
 * compared with lowercased file extensions, so they must be in lowercase. The combined list is
 * built once in the constructor and kept unmodifiable.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.AbstractDataSource;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.util.ArgumentValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

final class DataHandlerSupport {
    private final List<String> m_requiredExtensions;
    private final List<String> m_optionalExtensions;
    private final List<String> m_allExtensions;

    DataHandlerSupport(List<String> requiredExtensions, List<String> optionalExtensions) {
        m_requiredExtensions = requiredExtensions;
        m_optionalExtensions = optionalExtensions;

        // This must run after both lists are assigned, because it reads them.
        m_allExtensions = getAllExtensions();
    }

    List<String> getExtensions() {
        return m_allExtensions;
    }

    boolean supportsExtension(String fileNameExtension) {
        ArgumentValidator.assertNotEmptyString("fileNameExtension", fileNameExtension);

        return m_allExtensions.contains(fileNameExtension.toLowerCase());
    }

    boolean process(DataUploadRequest dataUploadRequest, File directory, Class<? extends AbstractDataSource> sourceClass) {
        AbstractDataSource abstractDataSource = dataUploadRequest.getSource();
        // isAssignableFrom also accepts subclasses of sourceClass. Any other source type returns
        // false so the caller can try another handler.
        if (!sourceClass.isAssignableFrom(abstractDataSource.getClass())) {
            return false;
        }

        String[] files = directory.list();
        if (files.length == 0) {
            throw new IllegalArgumentException("No file uploaded");
        }
        // The first listed name sets the base name. Every file must then match it ignoring case,
        // so whether the request passes or fails does not depend on which file the listing returns
        // first.
        String fileBaseName = FilenameUtils.getBaseName(files[0]);
        // For example, ".shp" has an empty base name.
        if (StringUtils.isEmpty(fileBaseName)) {
            throw new IllegalArgumentException("Invalid file: " + files[0] + ", allowed files: " + getExtensions());
        }

        Set<String> uniqueExtensions = new HashSet<>(4);
        // Each file needs an allowed extension, one not already seen, and the shared base name.
        // For example, roads.shp, ROADS.shx and roads.dbf pass, while roads.shp with rivers.dbf,
        // or roads.shp with roads.SHP, fails.
        for (String file : files) {
            String ext = FilenameUtils.getExtension(file);
            if (StringUtils.isEmpty(ext)) {
                throw new IllegalArgumentException("Invalid file: " + file + ", allowed files: " + getExtensions());
            }
            ext = ext.toLowerCase();

            if (!m_requiredExtensions.contains(ext) && !m_optionalExtensions.contains(ext)) {
                throw new IllegalArgumentException("Invalid file: " + file + ", allowed files: " + getExtensions());
            }
            if (uniqueExtensions.contains(ext)) {
                throw new IllegalArgumentException("Multiple files with same extension: " + file);
            }

            if (!fileBaseName.equalsIgnoreCase(FilenameUtils.getBaseName(file))) {
                throw new IllegalArgumentException("Invalid file: " + file + ", allowed files: " + getExtensions());
            }
            uniqueExtensions.add(ext);
        }

        // The loop above already rejects duplicates and stray files, so this pass only checks that
        // no required extension is missing; for example, shp and shx without dbf throws for dbf.
        for (String ext : m_requiredExtensions) {
            if (!uniqueExtensions.contains(ext)) {
                throw new IllegalArgumentException("Missing file with extension: " + ext);
            }
        }

        return true;
    }

    private List<String> getAllExtensions() {
        List<String> allExtensions = new ArrayList<>();
        allExtensions.addAll(m_requiredExtensions);
        allExtensions.addAll(m_optionalExtensions);

        // Required extensions come first, then optional ones, and getExtensions reports them in
        // that order.
        return Collections.unmodifiableList(allExtensions);
    }
}
