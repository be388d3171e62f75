// Stand-in for the engine interface IWMSProxy: the WMS service. Not the product's code.
package com.mapinfo.midev.wms;

public interface IWMSProxy {
    WMSResponse process(WMSServletRequest request);

    String getConfigLocation();
}
