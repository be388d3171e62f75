package com.pb.spectrum.spatial.component.wms;

import com.mapinfo.midev.wms.WMSResponse;
import com.mapinfo.midev.wms.WMSServletRequest;

import org.springframework.security.core.Authentication;

/**
 * Contract behind WMSComponentAdapter. The caller's Authentication is supplied with each request
 * rather than read from thread state.
 */
public interface IWmsComponent {

    /**
     * Returns the WMS configuration source location.
     */
    String getWMSConfigLocation();

    /**
     * Interface for processing the request.
     *
     * @param request WMSServletRequest
     * @param authentication Authentication for the request
     * @return WMSResponse
     */
    WMSResponse process(WMSServletRequest request, Authentication authentication);
}
