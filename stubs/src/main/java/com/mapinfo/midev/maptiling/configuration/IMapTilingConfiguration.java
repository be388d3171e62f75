// Stand-in for the engine interface IMapTilingConfiguration: the map tiling service configuration type (a marker here). Not the product's code.
package com.mapinfo.midev.maptiling.configuration;

public interface IMapTilingConfiguration {
}
