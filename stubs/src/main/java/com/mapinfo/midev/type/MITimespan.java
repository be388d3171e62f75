// Stand-in for the engine class MITimespan: a duration in milliseconds. Not the product's code.
package com.mapinfo.midev.type;

import java.io.Serializable;

public class MITimespan implements Serializable {
    private final long millis;

    public MITimespan(long millis) {
        this.millis = millis;
    }

    public long getTimespanInMilliSeconds() {
        return millis;
    }
}
