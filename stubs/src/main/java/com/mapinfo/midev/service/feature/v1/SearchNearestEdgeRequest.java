// Stand-in for the engine class SearchNearestEdgeRequest: a search for the features whose edge is nearest a point (the
// request's geometry), with the options of a nearest search. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchNearestEdgeRequest extends SearchNearestRequest {
}
