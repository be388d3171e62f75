// Stand-in for the engine interface IWFSProxy: the WFS service. Not the product's code.
package com.mapinfo.midev.wfs;

import com.mapinfo.midev.wfs.rest.v1.HttpRequest;

public interface IWFSProxy {
    WFSResponse process(HttpRequest request);

    String getConfigLocation();
}
