// Stand-in for the engine class MITime: a time of day from hours, minutes and (fractional) seconds. Not the product's code.
package com.mapinfo.midev.type;

import java.io.Serializable;

public class MITime implements Serializable {
    private final long millis;

    public MITime(int hour, int minute, double seconds) {
        millis = Math.round(((hour * 60 + minute) * 60 + seconds) * 1000);
    }

    /** Milliseconds since midnight. */
    public long getTimeInMilliSeconds() {
        return millis;
    }
}
