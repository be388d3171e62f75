// Stand-in for the engine class AbstractMapInfoRuntimeException: an unchecked engine error with a message key and its arguments. Not the product's code.
package com.mapinfo.midev.util;

public abstract class AbstractMapInfoRuntimeException extends RuntimeException {
    private final String code;
    private final Object[] args;

    protected AbstractMapInfoRuntimeException(String code, String message, Throwable cause, Object... args) {
        super(message, cause);
        this.code = code;
        this.args = args;
    }

    public String getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
