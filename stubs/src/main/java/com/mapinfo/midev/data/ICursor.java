// Stand-in for the engine interface ICursor: features read one by one. Not the product's code.
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

public interface ICursor {
    boolean hasNext();

    IFeature next();

    void rewind();

    void dispose();

    boolean isDisposed();

    AttributeDefinitionCollection getAttributeDefinitions();
}
