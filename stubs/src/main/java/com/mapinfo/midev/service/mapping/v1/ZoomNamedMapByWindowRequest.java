// Stand-in for the engine class ZoomNamedMapByWindowRequest: zooms a named map view to a pixel window of its image. Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ZoomNamedMapByWindowRequest extends NamedMapViewRequest {
    private Bounds window;

    public Bounds getWindow() {
        return window;
    }

    public void setWindow(Bounds window) {
        this.window = window;
    }
}
