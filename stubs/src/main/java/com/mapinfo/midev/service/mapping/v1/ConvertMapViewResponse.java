// Stand-in for the engine class ConvertMapViewResponse: the map view showing the bounds. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

public class ConvertMapViewResponse extends MapViewResponse {
}
