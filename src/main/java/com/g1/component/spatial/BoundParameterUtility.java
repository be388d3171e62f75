package com.g1.component.spatial;

import com.mapinfo.midev.language.BoundParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility class for creating bound parameters for use in MI SQL queries.
 * <p>
 * This is for parameterizing MI SQL queries in order to configure relative field names, and improve convenience and
 * readability with complex queries, converting values with {@link AllTypeFactory}.
 */
public final class BoundParameterUtility
{
    private BoundParameterUtility ()
    {
    }
    
    static List<BoundParameter> createBoundParameters (Map dataMap, List<String> parameterFields, Map<String, String> parameterFieldsMappings)
    {
        List<BoundParameter> result = new ArrayList<BoundParameter> (parameterFields.size ());
        for (String parameterField : parameterFields)
        {
            Object parameterValue = dataMap.get (parameterField);
            if (parameterValue == null)
            {
                throw new QueryException("Bound parameter not found in DataMap: " + parameterField);
            }
            BoundParameter bp = new BoundParameter (parameterFieldsMappings.get (parameterField), AllTypeFactory.convertToMIDEVType (parameterValue));
            result.add (bp);
        }
        return result;
    }
}
