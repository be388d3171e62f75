/*
 * Defines a single-method contract for parsing a WKT string into a CoordSys.
 */
package com.pb.spectrum.spatial.component.geometry;

import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometry.ws.v1.ServiceException;

public interface IGeometryComponent  {
    CoordSys parseWKT(String wktString) throws ServiceException;
}
