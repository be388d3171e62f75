// Stand-in for the engine class LabelSource: a label source of a JSON label layer, typed by its "type" member. Not the
// product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(NamedLabelSource.class), @JsonSubTypes.Type(FeatureLabelSource.class)})
public abstract class LabelSource implements Serializable {
}
