/*
 * Exposes WKT parsing as an IGeometryComponent by handing the string straight to a
 * GeometryServiceProxy instance, which each component creates for itself and keeps for its
 * lifetime.
 */
package com.pb.spectrum.spatial.component.geometry;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometry.ws.v1.GeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.IGeometryServiceProxy;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;

public final class GeometryComponent implements IGeometryComponent {
    private final IGeometryServiceProxy m_proxy;

    public GeometryComponent() {
        m_proxy = new GeometryServiceProxy();
    }

    @Override
    public CoordSys parseWKT(String wktString) throws ServiceException {
        return m_proxy.parseWKT(wktString);
    }

}
