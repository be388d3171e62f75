// Stand-in for the engine class GetMapBoundsResponse: the bounds of a map view. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class GetMapBoundsResponse implements Serializable {
    private Bounds bounds;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }
}
