// Part of the mapping-service stand-in: LegendsResponse, base of the legend responses (one legend per layer). Not the
// product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LegendsResponse implements Serializable {
    private List<Legend> legend = new ArrayList<>();

    public List<Legend> getLegend() {
        return legend;
    }
}
