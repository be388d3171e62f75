// Stand-in for the engine class FeatureCollection: a list of features with the metadata it was made for (each feature
// also carries its own). Not the product's code.
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;

import java.util.ArrayList;

public class FeatureCollection extends ArrayList<IFeature> implements IFeatureCollection {
    private final transient ITableMetadata metadata;

    public FeatureCollection(ITableMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public ITableMetadata getMetadata() {
        return metadata;
    }
}
