// Stand-in for the engine enum ComputationType: distances on the plane of the coordinates or on the sphere. Not the product's code.
package com.mapinfo.midev.unit;

public enum ComputationType {
    CARTESIAN, SPHERICAL
}
