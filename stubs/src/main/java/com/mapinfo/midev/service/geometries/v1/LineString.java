// Stand-in for the engine class LineString: a service line geometry. Not the product's code.
package com.mapinfo.midev.service.geometries.v1;

import java.util.ArrayList;
import java.util.List;

public class LineString extends Geometry {
    private List<Pos> pos = new ArrayList<>();

    public LineString() {
    }

    LineString(List<Pos> pos) {
        this.pos = pos;
    }

    public List<Pos> getPos() {
        return pos;
    }

    @Override
    public org.locationtech.jts.geom.Geometry toJts() {
        return FACTORY.createLineString(coordinates(pos));
    }
}
