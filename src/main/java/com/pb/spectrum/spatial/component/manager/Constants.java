/*
 * Collects string constants in one final class: a namespace URI, property keys for named maps and
 * named tables, keys for search-near content properties, and option names for a search function.
 * All fields are public static final Strings, so callers read them directly without an instance.
 */
package com.pb.spectrum.spatial.component.manager;

public final class Constants {

    // Namespace
    public static final String MXP_NAMESPACE = "http://www.mapinfo.com/mxp";
    
    // Keys for Named maps properties
    public static final String NAMED_MAP_INLINE     =   "namedMap.inline";
    public static final String TABLES_LOCAL_PATH    =   "namedTables.localPath";
    public static final String TABLES_SERVER_PATH   =   "namedTables.serverPath";

    // Keys for content Search Near properties
    public static final String GEOMETRY_KEY ="geometryKey";
    public static final String SEARCH_DTE_KEY ="searchDistanceKey";
    public static final String SEARCH_DTE_UNIT_KEY ="searchDistanceUnitKey";
    public static final String SEARCH_DTE_MAX_CANDIDATES_KEY ="maxCandidatesKey";


    /**
     * These option names are capitalised, unlike the camel-case keys above, so the two groups hold
     * different strings even where the meanings look alike, such as MaxCandidates and
     * maxCandidatesKey.
     */
    public static final String SEARCH_FN_MAX_CANDIDATES = "MaxCandidates";
    public static final String SEARCH_FN_MAX_DISTANCE = "MaxDistance";
    public static final String SEARCH_FN_MAX_DISTANCE_UNIT = "MaxDistanceUnit";
    public static final String SEARCH_FN_MAX_TIME = "MaxTime";
    public static final String SEARCH_FN_MAX_TIME_UNIT = "MaxTimeUnit";
    public static final String SEARCH_FN_OPTIMIZED_BY =  "OptimizedBy";
    public static final String SEARCH_FN_TIME_BUCKET   =  "HistoricTrafficTimeBucket";
    public static final String SEARCH_FN_ROUTING_DATABASE  =  "DataSetResourceName";
    public static final String SEARCH_FN_LIMIT_BY   =  "LimitBy";

}
