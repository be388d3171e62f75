// Stand-in for the engine interface IPoint: a point feature geometry. Not the product's code.
package com.mapinfo.midev.geometry;

public interface IPoint extends IFeatureGeometry {
}
