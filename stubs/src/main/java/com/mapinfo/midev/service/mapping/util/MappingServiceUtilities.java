// Stand-in for the engine class MappingServiceUtilities: turns an exception into the service's fault bean. Not the product's code.
package com.mapinfo.midev.service.mapping.util;

import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;

public final class MappingServiceUtilities {
    private MappingServiceUtilities() {
    }

    public static MapInfoDeveloperException wrapException(Exception exception, String locale) {
        return new MapInfoDeveloperException(exception.getMessage(), locale);
    }
}
