package com.g1.component.spatial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for spatial beans
 *
 */
public final class BeanUtility
{
    /**
     * A parameter field name of the form ${fieldName} in an MI SQL statement
     * will be replaced with a named argument placeholder of the form
     * @arg&lt;n&gt; where &lt;n&gt; is a 1-based numeric count.
     */
    public static final String MI_BIND_ARG_PREFIX = "@arg";
    
    /**
     * Regular expression for parameterized field names.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile ("\\$\\{([^}]+)\\}");
    
    private BeanUtility ()
    {
    }

    /**
     * Replaces all occurrences of the parameter pattern ${fieldName} in the supplied
     * MI SQL statement with a named argument placeholder of the form
     * @arg&lt;n&gt; where &lt;n&gt; is a 1-based numeric count.
     * <p/>
     * The intention is to allow configurable column names in predefined queries, in order
     * to support both 'master configurations' of predefined queries for deployment, and client
     * databases with alternate schemas. 
     * <p/>
     * parameterFields is a modifiable {@code List} to allow the caller to pass in pre-populated <i>n</i>
     * parameter field names or have dynamic parameter field names be added to the <b>end</b> of it. The same
     * may be accomplished with {@code parameterFieldsMappings}, a {@code Map} of a parameter field name
     * to its argument mapping. 
     *
     * @param miSql an MI SQL statement with embedded parameter column references which must be enclosed
     * in curly braces and prefixed by a dollar sign, such as:
     * "SELECT from \"myNamedTable\" WHERE \"${myLatitudeField}\" > ${someDouble}" 
     * @param parameterFields a mutable list of input parameter field names
     * @param parameterFieldsMappings A mapping of each parameter field name to the argument it is mapped to
     * @return The updated MI SQL statement. Note that if there are no parameterized fields in the
     * specified MI SQL statement, the original query is returned. 
     */
    public static String matchParameters (String miSql, List<String> parameterFields, Map<String, String> parameterFieldsMappings)
    {
        Matcher matcher = PARAMETER_PATTERN.matcher (miSql);
        StringBuffer updatedQuery = new StringBuffer ();
        int i=1;
        while (matcher.find())
        {
            String parameterName = matcher.group (1);
            if (parameterFields.contains (parameterName))
            {
                String argName = parameterFieldsMappings.get (parameterName);
                matcher.appendReplacement (updatedQuery, argName);
            }
            else
            {
                parameterFields.add (parameterName);
                String argName = MI_BIND_ARG_PREFIX + (i++);
                matcher.appendReplacement (updatedQuery, argName);
                parameterFieldsMappings.put (parameterName, argName);
            }
        }
        matcher.appendTail (updatedQuery);
        return updatedQuery.toString ();
    }
    
    /**
     * Replaces all occurrences of the parameter pattern ${fieldName} in the supplied
     * MI SQL statement with a named argument placeholder of the form
     * @arg&lt;n&gt; where &lt;n&gt; is a 1-based numeric count.
     *    
     * @param miSql an MI SQL statement with embedded parameter column references which must be enclosed
     * in curly braces and prefixed by a dollar sign, such as:
     * "SELECT from \"myNamedTable\" WHERE \"${myLatitudeField}\" > ${someDouble}" 
     * @return The updated MI SQL statement. Note that if there are no parameterized fields in the
     * specified MI SQL statement, the original query is returned. 
     */
    public static String matchParameters (String miSql)
    {
        List<String> parameterFields = new ArrayList<String> ();
        Map<String, String> parameterFieldsMappings = new HashMap<String, String> ();
        return matchParameters (miSql, parameterFields, parameterFieldsMappings);
    }
    

}
