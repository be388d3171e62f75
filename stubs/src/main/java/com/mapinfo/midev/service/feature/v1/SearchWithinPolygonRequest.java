// Stand-in for the engine class SearchWithinPolygonRequest: a search for the features within a polygon (the request's
// geometry). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchWithinPolygonRequest extends GeometrySearchRequest {
}
