// Stand-in for the engine class DescribeNamedLayerResponse: the description of a named layer. Not the product's code.
package com.mapinfo.midev.service.mapping;

public class DescribeNamedLayerResponse extends NamedResourceDescription {
}
