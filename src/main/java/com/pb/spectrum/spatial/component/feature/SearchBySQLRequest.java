package com.pb.spectrum.spatial.component.feature;

import com.google.common.base.Preconditions;
import com.mapinfo.midev.data.PageInfo;
import com.mapinfo.midev.language.BoundParameter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * SQL search request that is serializable even though its bound parameters travel outside default
 * serialization.
 */
public final class SearchBySQLRequest implements Serializable
{
    //
    //Constructor
    //

    public SearchBySQLRequest(String query, PageInfo pageInfo, Locale locale, List<BoundParameter> boundParameters)
    {
        // No validation here, unlike forQuery. A null or empty query and a null parameter list are
        // all accepted.
        m_query = query;
        m_pageInfo = pageInfo;
        m_locale = locale;
        m_boundParameters = boundParameters;
    }

    //
    //Builder.
    //

    public static Builder forQuery(String query)
    {
        // Rejects null and "" but lets a whitespace-only query through.
        Preconditions.checkArgument(StringUtils.isNotEmpty(query), "Specified query cannot be null or empty.");
        return new Builder(query);
    }

    public static final class Builder
    {
        public String getQuery()
        {
            return m_query;
        }

        public PageInfo getPageInfo()
        {
            return m_pageInfo;
        }

        public Builder with(PageInfo pageInfo)
        {
            m_pageInfo = pageInfo;
            return this;
        }

        public Builder with(Locale locale)
        {
            m_locale = locale;
            return this;
        }

        public Builder withBoundParameters(List<BoundParameter> boundParameters)
        {
            // Null or empty becomes a shared immutable empty list. A non-empty list is kept by
            // reference, so later changes to the caller's list show up in the built request.
            m_boundParameters = CollectionUtils.isEmpty(boundParameters) ? Collections.<BoundParameter>emptyList() : boundParameters;
            return this;
        }

        public SearchBySQLRequest build()
        {
            // Each call builds a new request, but all of them share the same bound parameter list.
            return new SearchBySQLRequest(m_query,m_pageInfo,m_locale,m_boundParameters);
        }

        private Builder(String query)
        {
            m_query = query;
            // The default keeps the list non-null when withBoundParameters is never called.
            m_boundParameters = Collections.emptyList();
        }

        private final String m_query;
        private PageInfo m_pageInfo;
        private Locale m_locale;
        private List<BoundParameter> m_boundParameters;
    }

    //
    //Accessors.
    //

    public String getQuery()
    {
        return m_query;
    }

    public PageInfo getPageInfo()
    {
        return m_pageInfo;
    }

    public Locale getLocale()
    {
        return m_locale;
    }

    public List<BoundParameter> getBoundParameters()
    {
        return m_boundParameters;
    }

    /**
     * Serializes {@code this} {@code SearchBySQLRequest} to the specified {@code stream}.
     * <p>
     * @param stream is the stream where {@code this} {@code SearchBySQLRequest} must be serialized.
     * @exception IOException if there were problems with serialization.
     */
    private void writeObject(ObjectOutputStream stream)
        throws IOException
    {
        // Writes the non-transient fields first, then the bound parameters as a count followed by
        // each element. readObject must read them in this order.
        stream.defaultWriteObject();

        // Null and empty are both written as 0, so either one reads back as null. For example, an
        // empty list round-trips to null.
        if (m_boundParameters == null || m_boundParameters.isEmpty())
        {
            stream.writeInt(0);
        }
        else
        {
            stream.writeInt(m_boundParameters.size());
            for (BoundParameter boundParameter : m_boundParameters)
            {
                stream.writeObject(boundParameter);
            }
        }
    }
    /**
     * Deserializes the {@code SearchBySQLRequest} from the specified {@code stream}.
     * <p>
     * @param stream is the stream from where {@code this} {@code SearchBySQLRequest} must be deserialized.
     * @exception IOException if there were problems with deserialization.
     * @exception ClassNotFoundException if there was a serialized class not found in the classpath.
     */
    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();

        // Only a positive count builds a list. With 0 the transient field keeps its default of
        // null.
        final int sz = stream.readInt();
        if (sz > 0)
        {
            // The restored list is a new mutable ArrayList, unlike the shared list the builder may
            // have set.
            m_boundParameters = new ArrayList<>(sz);
            for (int i = 0; i < sz; ++i)
            {
                final Object object = stream.readObject();
                // A ClassCastException is thrown here if the stream holds an element that is not a
                // BoundParameter.
                m_boundParameters.add((BoundParameter)object);
            }
        }
    }

    /**
     * The query of {@code this} request.
     */
    private final String m_query;

    /**
     * The page information.
     */
    private final PageInfo m_pageInfo;

    /**
     * The locale for the data that will be responded for {@code this} request.
     */
    private final Locale m_locale;

    /**
     * The parameters that must be bound to the query.
     * It can be {@code null}.
     */
    private transient List<BoundParameter> m_boundParameters;
}
