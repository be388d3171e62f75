/*
 * Expands a single zip archive found directly in the upload directory into that same directory and
 * then deletes the archive, so later handlers see only the extracted files. Each entry is checked
 * before it is written. It must be a plain file with no directory part, have an extension on the
 * allow-list given at construction, and not repeat an extension already seen in the archive. I/O
 * failures are rethrown as UncheckedIOException and failed checks as IllegalArgumentException.
 */
package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.util.ArgumentValidator;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang3.StringUtils;

public final class ZipDataHandler implements IDataHandler {

    private static final String ZIP_FILE_EXTENSION = "zip";

    /**
     * Lowercase extensions that zip entries may have; DataHandler passes its combined list.
     */
    private final List<String> m_allowedExtensions;


    ZipDataHandler(List<String> allowedExtensions) {
        m_allowedExtensions = allowedExtensions;
    }

    /**
     * Static so DataHandler can recognise zip without creating a handler.
     */
    public static String getExtension() {
        return ZIP_FILE_EXTENSION;
    }

    @Override
    public List<String> getExtensions() {
        return Collections.singletonList(ZIP_FILE_EXTENSION);
    }

    @Override
    public boolean supportsExtension(String fileNameExtension) {
        ArgumentValidator.assertNotEmptyString("fileNameExtension", fileNameExtension);

        return ZIP_FILE_EXTENSION.equalsIgnoreCase(fileNameExtension);
    }

    @Override
    public boolean process(DataUploadRequest dataUploadRequest, File directory) {
        // The null directory filter limits the search to the directory itself, and the suffix
        // match ignores case, so "DATA.ZIP" is found.
        Collection<File> zipFiles = FileUtils.listFiles(directory,
                new SuffixFileFilter("." + ZIP_FILE_EXTENSION, IOCase.INSENSITIVE), null);
        // Having no archive is not an error; false tells the caller that nothing was unpacked.
        if (zipFiles.isEmpty()) {
            return false;
        }

        if (zipFiles.size() > 1) {
            throw new IllegalArgumentException("Multiple files with same extension: " + ZIP_FILE_EXTENSION);
        }

        File zipFile = zipFiles.iterator().next();
        unzip(zipFile, directory);
        // This is reached only after every entry has been extracted, so an exception above leaves
        // the archive in place.
        FileUtils.deleteQuietly(zipFile);
        return true;
    }

    private void unzip(File file, File destinationDirectory) {
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            if (!enumeration.hasMoreElements()) {
                throw new IllegalArgumentException("Empty Zip file: " + file.getName());
            }

            List<String> extensions = new ArrayList<>();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();
                // Each entry is checked before it is written, so a rejected entry is never
                // written, though entries written before it stay in the directory. The returned
                // extension is recorded so that a later entry with the same extension fails, e.g.
                // a.dbf followed by b.dbf.
                extensions.add(validateEntry(destinationDirectory, zipEntry, extensions));
                File entryFile = new File(destinationDirectory, zipEntry.getName());
                FileUtils.copyInputStreamToFile(zipFile.getInputStream(zipEntry), entryFile);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Validates the entry.
     * @param destinationDir    the destination directory that zip is unzipped
     * @param zipEntry  the zip entry
     * @param extensions    existing processed extensions
     * @return  the valid file extension
     * @throws IOException  if a canonical path cannot be resolved
     */
    private String validateEntry(File destinationDir, ZipEntry zipEntry, List<String> extensions) throws IOException {
        String entryName = zipEntry.getName();
        if (zipEntry.isDirectory()) {
            throw new IllegalArgumentException("Directory is not supported in zip: " + entryName);
        }
        File newFile = new File(destinationDir, entryName);
        String destDirPath = destinationDir.getCanonicalPath();
        // Comparing the canonical parent with the canonical destination rejects both subfolders
        // and paths that leave the folder: "x/a.csv" has the parent dest/x, and "../a.csv" has a
        // parent above dest.
        if (!newFile.getCanonicalFile().getParent().equals(destDirPath)) {
            throw new IllegalArgumentException("Entry has directory path in zip: " + entryName);
        }
        String fileExtension = FilenameUtils.getExtension(entryName);
        if (StringUtils.isEmpty(fileExtension)) {
            throw new IllegalArgumentException("Unsupported file format in zip: " + entryName);
        }
        fileExtension = fileExtension.toLowerCase();
        // Extensions were lowercased above, so "A.CSV" and "b.csv" count as the same extension.
        if (extensions.contains(fileExtension)) {
            throw new IllegalArgumentException("Multiple files with same extension in zip: " + entryName);
        }
        if (!m_allowedExtensions.contains(fileExtension)) {
            throw new IllegalArgumentException("Unsupported file format in zip: " + entryName);
        }
        return fileExtension;
    }
}
