// Stand-in for the engine class GetLengthResponse: the ground length. Not the product's code.
package com.mapinfo.midev.service.mapping.v1;

import com.mapinfo.midev.service.units.v1.Distance;

import java.io.Serializable;

public class GetLengthResponse implements Serializable {
    private Distance length;

    public Distance getLength() {
        return length;
    }

    public void setLength(Distance length) {
        this.length = length;
    }
}
