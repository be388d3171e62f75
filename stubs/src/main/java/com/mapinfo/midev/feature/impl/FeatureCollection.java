// Stand-in for the engine class FeatureCollection: a list of features (each carries its own metadata). Not the product's code.
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;

import java.util.ArrayList;

public class FeatureCollection extends ArrayList<IFeature> implements IFeatureCollection {
    public FeatureCollection(ITableMetadata metadata) {
    }
}
