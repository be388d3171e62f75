// Stand-in for the engine interface IMIProAddinServiceProxy: the MapInfo Pro add-in service, which has no operations of its
// own (its REST resource works through the named-resource service). Not the product's code.
package com.mapinfo.midev.service.miproaddin.ws.v1;

public interface IMIProAddinServiceProxy {
}
