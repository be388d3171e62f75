// Stand-in for the engine interface IDataServiceProxy: uploads data files as a new table, or as the new rows of a named table. Not the product's code.
package com.mapinfo.midev.service.data;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

public interface IDataServiceProxy {
    /** Reads the uploaded files in the folder and writes their rows as a new table; returns the row count. */
    long upload(DataUploadRequest request, String dataDir);

    /** Reads the uploaded files in the folder and makes their rows those of the named table; returns the row count. */
    long replace(DataUploadRequest request, String dataDir);
}
