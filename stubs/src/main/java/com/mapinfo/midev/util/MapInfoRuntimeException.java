// Stand-in for the engine class MapInfoRuntimeException: the engine's unchecked error. Not the product's code.
package com.mapinfo.midev.util;

public class MapInfoRuntimeException extends RuntimeException {
    public MapInfoRuntimeException(String message) {
        super(message);
    }

    public MapInfoRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
