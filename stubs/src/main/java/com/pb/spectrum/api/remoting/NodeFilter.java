// Stand-in for the platform enum NodeFilter: which nodes serve a remote manager. Not the product's code.
package com.pb.spectrum.api.remoting;

public enum NodeFilter {
    Configuration
}
