package com.pb.spectrum.spatial.component.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.g1.dcg.license.LicenseFactory;
import com.mapinfo.midev.coordsys.CoordSys;
import com.mapinfo.midev.service.geometries.v1.Polygon;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.geometry.v1.AreaRequest;
import com.mapinfo.midev.service.geometry.ws.v1.GeometryServiceProxy;

import org.junit.jupiter.api.Test;

class GeometryComponentAdapterTest {
    private final GeometryComponentAdapter adapter =
            new GeometryComponentAdapter(new GeometryComponent(), new GeometryServiceProxy());

    @Test
    void parsesWktThroughTheComponentAndDelegatesOperations() throws Exception {
        CoordSys coordSys = adapter.parseWKT("GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,"
                + "298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433],AUTHORITY[\"EPSG\",\"4326\"]]");
        assertEquals("WGS 84", coordSys.getName());
        assertEquals("EPSG:4326", coordSys.getSrsName());

        AreaRequest request = new AreaRequest();
        request.setGeometry(rectangle(3, 4));
        assertEquals(12.0, adapter.area(request).getValue(), 1e-9);
    }

    @Test
    void restServiceRefusesAtTheLicenceCheck() throws Exception {
        RESTGeometryService service = new RESTGeometryService(adapter);
        service.setLicenseFactory(new LicenseFactory());
        assertThrows(IllegalStateException.class, () -> service.listCoordinateSystems(null, null, "EPSG"));
    }

    static Polygon rectangle(double width, double height) {
        Polygon polygon = new Polygon();
        double[][] corners = {{0, 0}, {width, 0}, {width, height}, {0, height}, {0, 0}};
        for (double[] corner : corners) {
            Pos pos = new Pos();
            pos.setX(corner[0]);
            pos.setY(corner[1]);
            polygon.getExterior().add(pos);
        }
        return polygon;
    }
}
