// Stand-in for the engine class ConvertPointToXYRequest: map positions to convert to image pixels. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Pos;

import java.util.ArrayList;
import java.util.List;

public class ConvertPointToXYRequest extends MapViewRequest {
    private List<Pos> point = new ArrayList<>();

    public List<Pos> getPoint() {
        return point;
    }
}
