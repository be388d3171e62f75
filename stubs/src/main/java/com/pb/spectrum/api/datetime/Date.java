// Stand-in for the platform class Date: a date value as milliseconds since the epoch. Not the product's code.
package com.pb.spectrum.api.datetime;

import java.io.Serializable;

public class Date implements Serializable {
    private final long millis;

    public Date(long millis) {
        this.millis = millis;
    }

    public long getTimeInMilliSeconds() {
        return millis;
    }
}
