// Stand-in for the engine class NamedResourceRuntimeExceptionBuilder: turns a failure into the SOAP fault bean. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import com.mapinfo.midev.service.common.v1.MapInfoDeveloperException;

import java.util.Locale;

public final class NamedResourceRuntimeExceptionBuilder {
    private final Exception exception;

    private NamedResourceRuntimeExceptionBuilder(Exception exception) {
        this.exception = exception;
    }

    public static NamedResourceRuntimeExceptionBuilder build(Exception exception) {
        return new NamedResourceRuntimeExceptionBuilder(exception);
    }

    public MapInfoDeveloperException getEnvinsaException(Locale locale) {
        return new MapInfoDeveloperException(exception.getMessage(), locale.toString());
    }
}
