// Stand-in for the engine class ConvertXYToEnvelopeResponse: the map envelope as WKB. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class ConvertXYToEnvelopeResponse implements Serializable {
    private byte[] wkb;

    public byte[] getWkb() {
        return wkb;
    }

    public void setWkb(byte[] wkb) {
        this.wkb = wkb;
    }
}
