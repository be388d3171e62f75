// Stand-in for the engine interface IFeatureConfiguration: the feature service's configuration type. Not the product's code.
package com.mapinfo.midev.feature.configuration;

public interface IFeatureConfiguration {
}
