// Stand-in for the platform class DateTime: a date and time value as milliseconds since the epoch. Not the product's code.
package com.pb.spectrum.api.datetime;

import java.io.Serializable;

public class DateTime implements Serializable {
    private final long millis;

    public DateTime(long millis) {
        this.millis = millis;
    }

    public long getTimeInMilliSeconds() {
        return millis;
    }
}
