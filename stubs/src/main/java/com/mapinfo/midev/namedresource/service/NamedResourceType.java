// Stand-in for the engine enum NamedResourceType: the kinds of named resources; each value is the repository node type that holds one. Not the product's code.
package com.mapinfo.midev.namedresource.service;

public enum NamedResourceType {
    FOLDER("Folder"), NAMED_RESOURCE_ALL("NamedResource"), NAMED_CONNECTION, NAMED_TABLE, NAMED_BAR_LAYER,
    NAMED_FEATURE_LAYER, NAMED_GRADUATED_SYMBOL_LAYER, NAMED_GROUP_LAYER, NAMED_LABEL_LAYER, NAMED_LINE_CHART_LAYER,
    NAMED_LINE_LINKAGE_LAYER, NAMED_PIE_LAYER, NAMED_FEATURE_LABEL_SOURCE, NAMED_MAP_AND_VIEW("NamedMap"), NAMED_TILE,
    NAMED_DATA_BIND, NAMED_PROJECT, NAMED_WMTS_LAYER, NAMED_AREA_STYLE, NAMED_COMPOSITE_STYLE, NAMED_GRID_STYLE,
    NAMED_LINE_STYLE, NAMED_POINT_STYLE, NAMED_RASTER_STYLE, NAMED_TEXT_STYLE, NAMED_RESOURCE_METADATA,
    NAMED_MAP_TILING_CONFIGURATION, NAMED_MAPPING_CONFIGURATION, NAMED_FEATURE_CONFIGURATION, NAMED_WFS_CONFIGURATION,
    NAMED_WMS_CONFIGURATION, NAMED_WMTS_CONFIGURATION, NAMED_ANALYST_CONFIGURATION, NAMED_EXTERNAL_TILING_CONFIGURATION,
    NAMED_EXTERNAL_ROUTING_CONFIGURATION, NAMED_EXTERNAL_GEOCODING_CONFIGURATION, NAMED_EXTERNAL_WMS_CONFIGURATION,
    NAMED_PRINT_TEMPLATE, NAMED_FUNCTIONALITY_PROFILE, NAMED_WFS_FEATURE_TYPE;

    public static final String PREFIX = "mi:";

    private final String simpleName;

    NamedResourceType() {
        StringBuilder name = new StringBuilder();
        for (String word : name().split("_")) {
            name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        simpleName = name.toString();
    }

    NamedResourceType(String simpleName) {
        this.simpleName = simpleName;
    }

    /** The name of the resource kind, also the root element of its definition XML. */
    public String getSimpleName() {
        return simpleName;
    }

    public String value() {
        return PREFIX + simpleName;
    }

    public static NamedResourceType fromValue(String value) {
        for (NamedResourceType type : values()) {
            if (type.value().equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
