package com.g1.component.spatial;

import com.mapinfo.midev.feature.impl.AllType;
import com.mapinfo.midev.geometry.GeometryUtilities;
import com.mapinfo.midev.geometry.IFeatureGeometry;
import com.mapinfo.midev.geometry.IGeometry;
import com.mapinfo.midev.type.MIDate;
import com.mapinfo.midev.type.MIDateTime;
import com.mapinfo.midev.type.MITime;
import com.mapinfo.midev.type.MITimespan;
import com.pb.spectrum.api.datetime.Date;
import com.pb.spectrum.api.datetime.DateTime;
import com.pb.spectrum.api.datetime.Time;
import com.pb.spectrum.api.datetime.Timespan;

/**
 * A factory for Java objects which need to be converted to a AllType.
 * <p>
 * {@link AllType} objects are used in the MapInfo MISQL language.
 *
 */
public final class AllTypeFactory
{
    private AllTypeFactory ()
    {
    }


    public static AllType convertToMIDEVType (Object featureValue)
    {
        if (featureValue instanceof Date)
        {
            Date date = (Date) featureValue;
            return new AllType (new MIDate (date.getTimeInMilliSeconds ()));
        }
        if (featureValue instanceof DateTime)
        {
            DateTime dateTime = (DateTime) featureValue;
            return new AllType (new MIDateTime (dateTime.getTimeInMilliSeconds ()));
        }
        if (featureValue instanceof Time)
        {
            Time time = (Time) featureValue;
            double millis = (time.getMillisOfDay() % 1000L) / 1000.0;
            MITime miTime = new MITime (time.getHour (), time.getMinute (), time.getSeconds ()+ millis);
            return  new AllType(miTime);
        }
        if (featureValue instanceof Timespan)
        {
            Timespan timeSpan = (Timespan) featureValue;
            return new AllType (new MITimespan (timeSpan.getTimespanInMilliSeconds ()));
        }
        if (featureValue instanceof Byte)
        {
            Byte i = (Byte) featureValue;
            return new AllType (i.byteValue ());
        }
        if (featureValue instanceof byte[])
        {
            return new AllType ((byte [])featureValue);
        }
        if (featureValue instanceof Double)
        {
            return new AllType (((Double) featureValue).doubleValue ());
        }
        if (featureValue instanceof Float)
        {
            return new AllType (((Float) featureValue).floatValue ());
        }
        if (featureValue instanceof Integer)
        {
            return new AllType (((Integer) featureValue).intValue ());
        }
        if (featureValue instanceof Long)
        {
            return new AllType (((Long) featureValue).longValue ());
        }
        if (featureValue instanceof Boolean)
        {
            return new AllType (((Boolean) featureValue).booleanValue ());
        }
        if (featureValue instanceof String)
        {
            return new AllType ((String) featureValue);
        }
        if (featureValue instanceof IFeatureGeometry)
        {
            return new AllType ((IFeatureGeometry) featureValue);
        }
        if (featureValue instanceof IGeometry)
        {
            return new AllType (GeometryUtilities.convertToFeatureGeometry ((IGeometry) featureValue));
        }
        throw new UnsupportedOperationException ("Unsupported type: " + featureValue.getClass ());

    }
}
