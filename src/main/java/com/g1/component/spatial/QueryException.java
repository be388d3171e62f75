package com.g1.component.spatial;

/**
 * Thrown when a query cannot be run with the data it is given.
 */
public class QueryException extends RuntimeException
{
    public QueryException(String message)
    {
        super(message);
    }
}
