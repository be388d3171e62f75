// Stand-in for the engine class LegendRow: a legend row with its swatch image. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

public class LegendRow implements Serializable {
    private String description;
    private byte[] swatch;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getSwatch() {
        return swatch;
    }

    public void setSwatch(byte[] swatch) {
        this.swatch = swatch;
    }
}
