// Stand-in for the engine class ConvertXYToPointResponse: one map point (WKB) per pixel position, in request order. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConvertXYToPointResponse implements Serializable {
    private List<byte[]> wkb = new ArrayList<>();

    public List<byte[]> getWkb() {
        return wkb;
    }
}
