// Stand-in for the platform class Timespan: a duration in milliseconds. Not the product's code.
package com.pb.spectrum.api.datetime;

import java.io.Serializable;

public class Timespan implements Serializable {
    private final long millis;

    public Timespan(long millis) {
        this.millis = millis;
    }

    public long getTimespanInMilliSeconds() {
        return millis;
    }
}
