// Stand-in for the shared-library enum SpatialServiceType: the spatial service an administration call concerns (only
// passed through here). Not the product's code.
package com.pb.spectrum.spatial.common;

public enum SpatialServiceType {
}
