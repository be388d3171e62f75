// Stand-in for the engine class FeatureLayer: a JSON layer of features of a table. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

public class FeatureLayer extends TableLayer {
}
