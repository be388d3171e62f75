// Stand-in for the engine class MIDate: a date as milliseconds since the epoch. Not the product's code.
package com.mapinfo.midev.type;

import java.io.Serializable;

public class MIDate implements Serializable {
    private final long millis;

    public MIDate(long millis) {
        this.millis = millis;
    }

    public long getTimeInMilliSeconds() {
        return millis;
    }
}
