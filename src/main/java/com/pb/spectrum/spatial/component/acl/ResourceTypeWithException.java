package com.pb.spectrum.spatial.component.acl;

import com.mapinfo.midev.namedresource.service.NamedResourceType;

import java.io.Serializable;

/**
 * Holds a resource type, an exception, or neither. The public constructors never set both.
 * Serialization succeeds only if the resource type value is itself serializable.
 */
@SuppressWarnings("serial")
public final class ResourceTypeWithException implements Serializable {

    private final NamedResourceType m_resourceType;
    private final Exception m_exception;

    /**
     * Creates an instance with neither a resource type nor an exception.
     */
    public ResourceTypeWithException() {
        this(null, null);
    }

    public ResourceTypeWithException(final NamedResourceType resourceType) {
        this(resourceType, null);
    }

    public ResourceTypeWithException(final Exception exception) {
        this(null, exception);
    }

    /**
     * Private, so callers can set at most one of the two values.
     */
    private ResourceTypeWithException(final NamedResourceType resourceType, final Exception exception) {
        m_resourceType = resourceType;
        m_exception = exception;
    }

    /**
     * @return Resource type of serialized instance. Could be {@code null}.
     */
    public NamedResourceType getResourceType() {
        return m_resourceType;
    }

    /**
     * @return Serialized exception. Could be {@code null}.
     */
    public Exception getException() {
        return m_exception;
    }
}
