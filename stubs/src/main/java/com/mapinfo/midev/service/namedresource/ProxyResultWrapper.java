// Stand-in for the engine class ProxyResultWrapper: the result of one item of a batch operation, or its failure, under the item's name. Not the product's code.
package com.mapinfo.midev.service.namedresource;

import java.io.Serializable;

public class ProxyResultWrapper<T> implements Serializable {
    private final String name;
    private final T result;
    private final Exception exception;

    public ProxyResultWrapper(String name, T result) {
        this.name = name;
        this.result = result;
        this.exception = null;
    }

    public ProxyResultWrapper(String name, Exception exception) {
        this.name = name;
        this.result = null;
        this.exception = exception;
    }

    public String getName() {
        return name;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
