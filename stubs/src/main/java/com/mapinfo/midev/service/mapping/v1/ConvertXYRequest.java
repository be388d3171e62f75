// Part of the mapping-service stand-in: ConvertXYRequest, base of the requests converting image pixel positions. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Pos;

import java.util.ArrayList;
import java.util.List;

public class ConvertXYRequest extends MapViewRequest {
    private List<Pos> xy = new ArrayList<>();

    public List<Pos> getXy() {
        return xy;
    }
}
