// Stand-in for the platform class LicenseFactory: the host's licence source; it holds no licence, so every check refuses. Not the product's code.
package com.g1.dcg.license;

public class LicenseFactory {
}
