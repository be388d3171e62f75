// Stand-in for the engine class DescribeNamedFeatureLabelSourceResponse: the description of a named feature label source. Not
// the product's code.
package com.mapinfo.midev.service.mapping;

public class DescribeNamedFeatureLabelSourceResponse extends NamedResourceDescription {
}
