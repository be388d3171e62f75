// Stand-in for the engine enum ResourceType of the named-resource service: the resource kinds a request or answer names
// (ALL, folders and each kind of named resource); value() is the XML form. Not the product's code.
package com.mapinfo.midev.service.namedresource.v1;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import javax.xml.bind.annotation.XmlEnumValue;

public enum ResourceType {
    @XmlEnumValue("All") ALL, FOLDER, NAMED_CONNECTION, NAMED_TABLE, NAMED_BAR_LAYER, NAMED_FEATURE_LAYER,
    NAMED_GRADUATED_SYMBOL_LAYER, NAMED_GROUP_LAYER, NAMED_LABEL_LAYER, NAMED_LINE_CHART_LAYER, NAMED_LINE_LINKAGE_LAYER,
    NAMED_PIE_LAYER, NAMED_FEATURE_LABEL_SOURCE, NAMED_MAP_AND_VIEW, NAMED_TILE, NAMED_DATA_BIND, NAMED_PROJECT,
    NAMED_WMTS_LAYER, NAMED_AREA_STYLE, NAMED_COMPOSITE_STYLE, NAMED_GRID_STYLE, NAMED_LINE_STYLE, NAMED_POINT_STYLE,
    NAMED_RASTER_STYLE, NAMED_TEXT_STYLE, NAMED_RESOURCE_METADATA, NAMED_MAP_TILING_CONFIGURATION,
    NAMED_MAPPING_CONFIGURATION, NAMED_FEATURE_CONFIGURATION, NAMED_WFS_CONFIGURATION, NAMED_WMS_CONFIGURATION,
    NAMED_WMTS_CONFIGURATION, NAMED_ANALYST_CONFIGURATION, NAMED_EXTERNAL_TILING_CONFIGURATION,
    NAMED_EXTERNAL_ROUTING_CONFIGURATION, NAMED_EXTERNAL_GEOCODING_CONFIGURATION, NAMED_EXTERNAL_WMS_CONFIGURATION,
    NAMED_PRINT_TEMPLATE, NAMED_FUNCTIONALITY_PROFILE, NAMED_WFS_FEATURE_TYPE;

    public String value() {
        return this == ALL ? "All" : name();
    }

    /** The kind of named resource (NAMED_RESOURCE_ALL for ALL). */
    public NamedResourceType toNamedResourceType() {
        return this == ALL ? NamedResourceType.NAMED_RESOURCE_ALL : NamedResourceType.valueOf(name());
    }

    public static ResourceType fromNamedResourceType(NamedResourceType type) {
        return type == NamedResourceType.NAMED_RESOURCE_ALL ? ALL : valueOf(type.name());
    }
}
