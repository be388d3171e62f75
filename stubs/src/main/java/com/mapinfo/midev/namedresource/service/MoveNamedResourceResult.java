// Stand-in for the engine class MoveNamedResourceResult: whether a named resource was moved. Not the product's code.
package com.mapinfo.midev.namedresource.service;

import java.io.Serializable;

public class MoveNamedResourceResult implements Serializable {
    private final boolean moved;

    public MoveNamedResourceResult(boolean moved) {
        this.moved = moved;
    }

    public boolean isMoved() {
        return moved;
    }
}
