// Stand-in for the engine class FeatureLayer: a layer of features of a table. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class FeatureLayer extends TableLayer {
}
