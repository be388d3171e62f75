package com.g1.component.spatial;

import com.pb.component.spatial.SerializableMap;

import java.io.Serializable;

/**
 * The DataBean represents the data stages from obtaining an ICursor from a spatial query.
 * <p/>
 * The DataBean contains two members -
 * An int representing the object handle from the spatial query.
 * And an array of maps that is the actual data that was fetched from the spatial query.
 *
*/
public final class DataBean implements Serializable
{
    /**
     * An integer representing the object handle of the ICursor from the spatial query
     */
    private final int m_cursorHandle;
    
    /**
     * An array of maps containing the data rows from the spatial query,
     * one map per row.
     */
    private final SerializableMap[] m_data;
    
    
    
    public DataBean(int cursorHandle, SerializableMap[] data)
    {
        this.m_cursorHandle = cursorHandle;
        this.m_data = data;
    }
    
    public int getCursorHandle()
    {
        return m_cursorHandle;
    }
    
    public SerializableMap[] getData()
    {
        return this.m_data;
    }
}
