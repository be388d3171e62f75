// Part of the feature-service stand-in: common base of its update and delete responses (CountResponse): the number of
// features changed. Not the product's code.
package com.mapinfo.midev.service.feature.v1;

import java.io.Serializable;

public class CountResponse implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
