package org.apache.avalon.phoenix.metainfo;

/**
 * Describes a service that a block offers.
 *
 */
public class ServiceDescriptor
{
    private final String m_name;

    /**
     * @param name the class name of the service interface
     */
    public ServiceDescriptor( final String name )
    {
        // Must name a loadable class, or the builder fails with "Cannot load class".
        m_name = name;
    }

    /**
     * @return the class name of the service interface
     */
    public String getName()
    {
        return m_name;
    }
}
