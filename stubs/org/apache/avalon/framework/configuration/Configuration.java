/*
 * Stand-in for the outside API that this project compiles against; it holds only the members
 * that the project's code calls, and those that ConfigurationBuilder fills it with.
 */
package org.apache.avalon.framework.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an XML element tree: its name, its text and its child elements in document order.
 */
public class Configuration
{
    private final String m_name;
    private final List m_children = new ArrayList();
    private String m_value;

    /**
     * A class here, while in the Avalon framework Configuration is an interface, usually
     * implemented by DefaultConfiguration.
     */
    public Configuration( final String name )
    {
        m_name = name;
    }

    public void addChild( final Configuration child )
    {
        m_children.add( child );
    }

    public void setValue( final String value )
    {
        m_value = value;
    }

    /**
     * @return the first child of that name, or an empty node that is not added to the tree
     */
    public Configuration getChild( final String name )
    {
        return getChild( name, true );
    }

    /**
     * @return the first child of that name; when there is none, an empty node if createNew, else null
     */
    public Configuration getChild( final String name, final boolean createNew )
    {
        final Configuration[] children = getChildren( name );
        if( children.length > 0 )
        {
            return children[ 0 ];
        }
        return createNew ? new Configuration( name ) : null;
    }

    public Configuration[] getChildren( final String name )
    {
        final List children = new ArrayList();
        for( int i = 0; i < m_children.size(); i++ )
        {
            final Configuration child = (Configuration)m_children.get( i );
            if( child.m_name.equals( name ) )
            {
                children.add( child );
            }
        }
        return (Configuration[])children.toArray( new Configuration[ children.size() ] );
    }

    public Configuration[] getChildren()
    {
        return (Configuration[])m_children.toArray( new Configuration[ m_children.size() ] );
    }

    /**
     * @exception ConfigurationException if the element has no text
     */
    public String getValue()
        throws ConfigurationException
    {
        if( null == m_value )
        {
            throw new ConfigurationException( "No value in element " + m_name );
        }
        return m_value;
    }

    public String getValue( final String defaultValue )
    {
        return null == m_value ? defaultValue : m_value;
    }
}
