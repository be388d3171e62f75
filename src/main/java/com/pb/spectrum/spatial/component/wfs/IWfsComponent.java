package com.pb.spectrum.spatial.component.wfs;

import com.mapinfo.midev.wfs.WFSResponse;
import com.mapinfo.midev.wfs.rest.v1.HttpRequest;

import org.springframework.security.core.Authentication;

/**
 * Contract behind WFSComponentAdapter. The caller's Authentication is passed explicitly with each
 * request.
 */
public interface IWfsComponent {
    /**
     * Processes the given WFS request with the given authentication.
     */
    WFSResponse process(HttpRequest request, Authentication auth);

    /**
     * Returns the WFS configuration source location.
     */
    String getWFSConfigLocation();
}
