// Stand-in for the platform class Time: a time of day as milliseconds since midnight. Not the product's code.
package com.pb.spectrum.api.datetime;

import java.io.Serializable;

public class Time implements Serializable {
    private final long millisOfDay;

    public Time(long millisOfDay) {
        this.millisOfDay = millisOfDay;
    }

    public long getMillisOfDay() {
        return millisOfDay;
    }

    public int getHour() {
        return (int) (millisOfDay / 3600000);
    }

    public int getMinute() {
        return (int) (millisOfDay / 60000 % 60);
    }

    public int getSeconds() {
        return (int) (millisOfDay / 1000 % 60);
    }
}
