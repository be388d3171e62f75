// Stand-in for the engine class Layer: a layer of a map. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({NamedLayer.class, FeatureLayer.class, GridLayer.class, LabelLayer.class, GroupLayer.class, LineChartLayer.class,
        LineLinkageLayer.class, PieLayer.class, GraduatedSymbolLayer.class, BarLayer.class, GeometryLayer.class})
public abstract class Layer implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
