/*
 * A serializable event that names a method to call and carries its arguments as one encoded
 * string, stamped with an id.
 */
package com.pb.spectrum.spatial.component.remote;

import java.io.Serializable;

public class SpatialRemoteEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is the creation time in milliseconds, so two events made within the same millisecond
     * share one id.
     */
    private final String m_id = String.valueOf(System.currentTimeMillis());
    private final String m_method;
    private final String m_args;

    public SpatialRemoteEvent(String method, String encodedArgs) {
        m_method = method;
        m_args = encodedArgs;
    }

    public String getId() {
        return m_id;
    }
    public String getMethod() {
        return m_method;
    }
    public String getArgs() {
        return m_args;
    }
}
