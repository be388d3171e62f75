// Stand-in for the engine class SearchIntersectsRequest: a search for the features that intersect a geometry.
// Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchIntersectsRequest extends GeometrySearchRequest {
}
