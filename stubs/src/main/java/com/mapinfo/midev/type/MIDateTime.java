// Stand-in for the engine class MIDateTime: a date and time as milliseconds since the epoch. Not the product's code.
package com.mapinfo.midev.type;

import java.io.Serializable;

public class MIDateTime implements Serializable {
    private final long millis;

    public MIDateTime(long millis) {
        this.millis = millis;
    }

    public long getTimeInMilliSeconds() {
        return millis;
    }
}
