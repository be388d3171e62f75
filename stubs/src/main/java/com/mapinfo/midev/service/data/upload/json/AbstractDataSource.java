// Stand-in for the engine class AbstractDataSource: the kind of uploaded data, named by the JSON "type"
// (csv, excel, geojson, shape, tab). Not the product's code.
package com.mapinfo.midev.service.data.upload.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(value = CSVDataSource.class, name = "csv"),
        @JsonSubTypes.Type(value = ExcelDataSource.class, name = "excel"),
        @JsonSubTypes.Type(value = GeoJSONDataSource.class, name = "geojson"),
        @JsonSubTypes.Type(value = ShapeDataSource.class, name = "shape"),
        @JsonSubTypes.Type(value = TABDataSource.class, name = "tab")})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractDataSource implements Serializable {
}
