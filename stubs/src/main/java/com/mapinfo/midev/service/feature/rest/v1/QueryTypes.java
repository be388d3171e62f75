// Stand-in for the engine enum QueryTypes: the searches a REST "q" parameter names. Not the product's code.
package com.mapinfo.midev.service.feature.rest.v1;

public enum QueryTypes {
    SEARCH_AT_POINT("searchAtPoint"), SEARCH_NEAREST("searchNearest");

    private final String value;

    QueryTypes(String value) {
        this.value = value;
    }

    /** The search named, ignoring case. */
    public static QueryTypes fromValue(String value) {
        for (QueryTypes type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown query type: " + value);
    }
}
