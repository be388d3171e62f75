/*
 * Runs data upload and replace against a data service proxy that it creates itself. Before each
 * delegated call it installs the caller's authentication in the current security context.
 */
package com.pb.spectrum.spatial.component.data;

import com.mapinfo.midev.service.data.DataServiceProxy;
import com.mapinfo.midev.service.data.IDataServiceProxy;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class DataComponent implements IDataComponent
{
    private final IDataServiceProxy m_proxy;

    public DataComponent()
    {
        m_proxy = new DataServiceProxy();
    }

    @Override
    public long upload(final DataUploadRequest request, final String dataDir, final Authentication auth)
    {
        // Set first so the proxy call runs under the passed identity rather than whatever the
        // current thread already held.
        SecurityContextHolder.getContext().setAuthentication(auth);
        return m_proxy.upload(request, dataDir);
    }

    @Override
    public long replace(final DataUploadRequest request, final String dataDir, final Authentication auth)
    {
        SecurityContextHolder.getContext().setAuthentication(auth);
        return m_proxy.replace(request, dataDir);
    }
}
