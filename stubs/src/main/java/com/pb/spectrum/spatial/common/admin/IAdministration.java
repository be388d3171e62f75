// Stand-in for the shared-library interface IAdministration: asks a service to initialize itself again. Not the product's
// code.
package com.pb.spectrum.spatial.common.admin;

import com.pb.spectrum.spatial.common.SpatialServiceType;

public interface IAdministration {
    void requireInitialization(SpatialServiceType service);
}
