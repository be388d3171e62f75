// Stand-in for the engine interface ITableMetadata: the attributes, key and geometry kinds of a table. Not the product's code.
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.type.MVL;

public interface ITableMetadata {
    AttributeDefinitionCollection getAttributeDefinitions();

    PrimaryKeyMetadata getPrimaryKeyMetadata();

    MVL hasAreaGeometries(String column);

    MVL hasLineGeometries(String column);

    MVL hasPointGeometries(String column);

    MVL hasTextGeometries(String column);
}
