/*
 * Adapts the data service proxy contract to the remote data component by adding the security
 * manager's current authentication to each call. After an upload whose request names a table, it
 * registers that path as a named table resource; replace registers nothing. The controlled entity
 * manager arrives through a setter, so it must be set before any upload that carries a table path.
 */
package com.pb.spectrum.spatial.component.data;

import com.mapinfo.midev.namedresource.service.NamedResourceType;
import com.mapinfo.midev.service.data.IDataServiceProxy;
import com.mapinfo.midev.service.data.upload.json.DataUploadRequest;
import com.mapinfo.midev.util.LogExceptions;
import com.pb.spectrum.spatial.component.acl.ControlledEntityManager;
import com.pb.spectrum.spatial.component.acl.SpatialSecurityManager;

import org.apache.commons.lang3.StringUtils;

@LogExceptions
public final class DataComponentAdapter implements IDataServiceProxy
{
    private final IDataComponent m_remoteComponent;
    private final SpatialSecurityManager m_securityManager;
    private ControlledEntityManager controlledEntityManager;

    public DataComponentAdapter(final IDataComponent remoteComponent, final SpatialSecurityManager securityManager)
    {
        m_remoteComponent = remoteComponent;
        m_securityManager = securityManager;
    }

    public void setControlledEntityManager(ControlledEntityManager controlledEntityManager)
    {
        this.controlledEntityManager = controlledEntityManager;
    }

    @Override
    public long upload(final DataUploadRequest request, final String dataDir)
    {
        // The upload runs before registration, so an upload that throws never registers the table.
        final long features = m_remoteComponent.upload(request, dataDir,
                                                       m_securityManager.getAuthentication());
        String namedTablePath = request.getNamedTablePath();
        if (StringUtils.isNotEmpty(namedTablePath))
        {
            // The path is normalized to start with a slash, so data/roads becomes /data/roads
            // before registration.
            namedTablePath = StringUtils.prependIfMissing(namedTablePath, "/");
            controlledEntityManager.registerNamedResource(namedTablePath, NamedResourceType.NAMED_TABLE.value());
        }
        return features;
    }

    @Override
    public long replace(final DataUploadRequest request, final String dataDir)
    {
        return m_remoteComponent.replace(request, dataDir,
                                         m_securityManager.getAuthentication());
    }
}
