package com.pb.spectrum.spatial.component.data.source.handler;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

import java.io.File;
import java.util.List;

/**
 * Contract for upload handlers: process returns false when the request's source type is not
 * handled. It throws IllegalArgumentException when the type is handled but the files are invalid.
 * Implementations compare extensions lowercased.
 */
public interface IDataHandler {

    /**
     * Returns a list of extensions supported by this handler.
     * @return  the list of extensions, it should return only the extension without dot,
     * e.g. xls, csv instead of .xls, .csv.
     */
    List<String> getExtensions();

    /**
     * Checks whether the <code>fileNameExtension</code> is supported by this handler.
     * @param fileNameExtension    the filename extension
     * @return  true if supports, otherwise false
     */
    boolean supportsExtension(String fileNameExtension);

    /**
     * Processes the <code>dataUploadRequest</code> and <code>directory</code>.
     * @param dataUploadRequest    the data upload request object
     * @param directory the directory contains the uploaded data files
     * @return  true if the request has been processed successfully,
     * otherwise it returns false if it does not support the request.
     * @throws IllegalArgumentException   if it fails to process the request
     */
    boolean process(DataUploadRequest dataUploadRequest, File directory);
}
