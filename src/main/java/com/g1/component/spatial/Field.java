package com.g1.component.spatial;

import java.io.Serializable;

/**
 * A field of a spatial data source or query as the dataflow stages see it: its name, the alias its values are
 * returned under, its type, and whether it is read-only or part of the primary key.
 */
public class Field implements Serializable
{
    private String m_name;

    private String m_alias;

    private FieldType m_fieldType;

    private boolean m_readOnly;

    private boolean m_primaryKey;

    public Field()
    {
    }

    public Field(String name, String alias, FieldType fieldType)
    {
        this(name, alias, fieldType, false, false);
    }

    public Field(String name, String alias, FieldType fieldType, boolean readOnly, boolean primaryKey)
    {
        m_name = name;
        m_alias = alias;
        m_fieldType = fieldType;
        m_readOnly = readOnly;
        m_primaryKey = primaryKey;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getAlias()
    {
        return m_alias;
    }

    public void setAlias(String alias)
    {
        m_alias = alias;
    }

    public FieldType getFieldType()
    {
        return m_fieldType;
    }

    public void setFieldType(FieldType fieldType)
    {
        m_fieldType = fieldType;
    }

    public boolean isReadOnly()
    {
        return m_readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        m_readOnly = readOnly;
    }

    public boolean isPrimaryKey()
    {
        return m_primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey)
    {
        m_primaryKey = primaryKey;
    }
}
