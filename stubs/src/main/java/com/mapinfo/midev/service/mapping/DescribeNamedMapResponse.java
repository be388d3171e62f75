// Stand-in for the engine class DescribeNamedMapResponse: the description of a named map. Not the product's code.
package com.mapinfo.midev.service.mapping;

public class DescribeNamedMapResponse extends NamedResourceDescription {
}
