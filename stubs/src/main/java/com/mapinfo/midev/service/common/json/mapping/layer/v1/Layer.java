// Stand-in for the engine class Layer: a layer of a JSON map, typed by its "type" member. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(NamedLayer.class), @JsonSubTypes.Type(FeatureLayer.class),
        @JsonSubTypes.Type(GridLayer.class), @JsonSubTypes.Type(LabelLayer.class),
        @JsonSubTypes.Type(GroupLayer.class), @JsonSubTypes.Type(LineChartLayer.class),
        @JsonSubTypes.Type(LineLinkageLayer.class), @JsonSubTypes.Type(PieLayer.class),
        @JsonSubTypes.Type(GraduatedSymbolLayer.class), @JsonSubTypes.Type(BarLayer.class),
        @JsonSubTypes.Type(GeometryLayer.class)})
public abstract class Layer implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
