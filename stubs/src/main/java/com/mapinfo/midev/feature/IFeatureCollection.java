// Stand-in for the engine interface IFeatureCollection: features of one metadata. Not the product's code.
package com.mapinfo.midev.feature;

public interface IFeatureCollection extends Iterable<IFeature> {
    boolean add(IFeature feature);
}
