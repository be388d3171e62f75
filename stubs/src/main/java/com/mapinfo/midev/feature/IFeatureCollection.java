// Stand-in for the engine interface IFeatureCollection: features of one metadata. Not the product's code.
package com.mapinfo.midev.feature;

import com.mapinfo.midev.data.ITableMetadata;

public interface IFeatureCollection extends Iterable<IFeature> {
    boolean add(IFeature feature);

    ITableMetadata getMetadata();
}
