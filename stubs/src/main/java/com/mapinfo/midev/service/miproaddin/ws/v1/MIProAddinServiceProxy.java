// Stand-in for the engine class MIProAddinServiceProxy: the engine side of the MapInfo Pro add-in service (no operations).
// Not the product's code.
package com.mapinfo.midev.service.miproaddin.ws.v1;

public class MIProAddinServiceProxy implements IMIProAddinServiceProxy {
}
