/*
 * Upload and replace operations that take the caller's authentication explicitly and return a
 * count, which callers use as the feature count.
 */
package com.pb.spectrum.spatial.component.data;

import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

import org.springframework.security.core.Authentication;

public interface IDataComponent
{
    long upload(DataUploadRequest request, String dataDir, Authentication authentication);

    long replace(DataUploadRequest request, String dataDir, Authentication authentication);
}
