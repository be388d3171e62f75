// Stand-in for the engine class FeatureUtilities: finds the default (first) geometry attribute. Not the product's code.
package com.mapinfo.midev.feature.util;

import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IAttributeDefinition;
import com.mapinfo.midev.feature.IGeometryAttributeDefinition;

public final class FeatureUtilities {
    private FeatureUtilities() {
    }

    public static IGeometryAttributeDefinition getDefaultGeometryAttributeDefinition(AttributeDefinitionCollection definitions) {
        for (IAttributeDefinition definition : definitions) {
            if (definition.getDataType() == AttributeType.FEATURE_GEOMETRY) {
                return (IGeometryAttributeDefinition) definition;
            }
        }
        return null;
    }

    public static String getDefaultGeometryName(AttributeDefinitionCollection definitions) {
        IGeometryAttributeDefinition definition = getDefaultGeometryAttributeDefinition(definitions);
        return definition == null ? null : definition.getName();
    }
}
