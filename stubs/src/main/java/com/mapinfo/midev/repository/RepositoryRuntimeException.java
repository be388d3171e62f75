// Stand-in for the engine class RepositoryRuntimeException: an unchecked repository failure. Not the product's code.
package com.mapinfo.midev.repository;

public class RepositoryRuntimeException extends RuntimeException {
    public RepositoryRuntimeException(String message) {
        super(message);
    }

    public RepositoryRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
