// Stand-in for the shared-library class LicenseChecker: always refuses, whatever factory it is given. Not the product's code.
package com.pb.spectrum.spatial.common.license;

import com.g1.dcg.license.LicenseFactory;

public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static void checkLicense(LicenseFactory licenseFactory) {
        throw new IllegalStateException("Spatial licence check failed: no valid licence is installed");
    }
}
