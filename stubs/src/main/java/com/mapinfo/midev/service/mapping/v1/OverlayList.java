// Stand-in for the engine class OverlayList: the layers drawn over a named map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverlayList implements Serializable {
    private List<Layer> overlay = new ArrayList<>();

    public List<Layer> getOverlay() {
        return overlay;
    }
}
