// Stand-in for the engine class MIDateTimeZone: a date and time in a time zone, printed "M/d/yyyy H:m:s <zone display name>". Not the product's code.
package com.mapinfo.midev.type;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class MIDateTimeZone implements Serializable {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final double seconds;
    private final TimeZone timeZone;

    public MIDateTimeZone(int year, int month, int day, int hour, int minute, double seconds, TimeZone timeZone) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.seconds = seconds;
        this.timeZone = timeZone;
    }

    public ZonedDateTime toZonedDateTime() {
        long nanos = Math.round(seconds * 1e9);
        return ZonedDateTime.of(year, month, day, hour, minute, (int) (nanos / 1000000000), (int) (nanos % 1000000000),
                timeZone.toZoneId());
    }

    @Override
    public String toString() {
        return month + "/" + day + "/" + year + " " + hour + ":" + minute + ":" + seconds + " " + timeZone.getDisplayName();
    }
}
