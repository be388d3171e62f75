// Stand-in for the engine class ListTableNamesRequest: asks for the named tables of the repository. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class ListTableNamesRequest extends FeatureServiceRequest {
}
