// Stand-in for the engine class Marshallers: reads REST parameters: attribute and order lists ("a,b" and "a DESC,b"),
// points ("x,y" or "x,y,srsName") and distances ("value unit", unit by name or abbreviation, meters by default). Not the product's code.
package com.mapinfo.midev.service.feature.rest.v1;

import com.mapinfo.midev.service.geometries.v1.Point;
import com.mapinfo.midev.service.geometries.v1.Pos;
import com.mapinfo.midev.service.units.v1.Distance;
import com.mapinfo.midev.service.units.v1.DistanceUnit;

import java.util.ArrayList;
import java.util.List;

public final class Marshallers {
    private Marshallers() {
    }

    public static List<String> toAttributeList(String attributes) {
        List<String> list = new ArrayList<>();
        for (String attribute : attributes.split(",")) {
            if (!attribute.trim().isEmpty()) {
                list.add(attribute.trim());
            }
        }
        return list;
    }

    public static List<String> toOrderByList(String orderBy) {
        return toAttributeList(orderBy);
    }

    public static Point toPoint(String point) {
        String[] parts = point.split(",");
        if (parts.length < 2 || parts.length > 3) {
            throw new IllegalArgumentException("A point is x,y or x,y,srsName: " + point);
        }
        Pos pos = new Pos();
        pos.setX(Double.valueOf(parts[0].trim()));
        pos.setY(Double.valueOf(parts[1].trim()));
        Point result = new Point();
        result.setPos(pos);
        result.setSrsName(parts.length == 3 ? parts[2].trim() : null);
        return result;
    }

    public static Distance toDistance(String distance) {
        String[] parts = distance.trim().split("[\\s,]+");
        Distance result = new Distance();
        result.setValue(Double.valueOf(parts[0]));
        result.setUom(parts.length > 1 ? DistanceUnit.fromValue(parts[1]) : DistanceUnit.METER);
        return result;
    }
}
