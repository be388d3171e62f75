// Stand-in for the engine class ConvertPointToXYResponse: the image pixel positions, in request order. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.geometries.v1.Pos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConvertPointToXYResponse implements Serializable {
    private List<Pos> xy = new ArrayList<>();

    public List<Pos> getXy() {
        return xy;
    }
}
