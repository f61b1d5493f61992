package org.apache.avalon.phoenix.metainfo;

/**
 * The info of a block: the services that it offers.
 *
 */
public class BlockInfo
{
    private final ServiceDescriptor[] m_services;

    /**
     * @param services the services that the block offers
     */
    public BlockInfo( final ServiceDescriptor[] services )
    {
        // The array is kept, not copied, so later changes to it show through getServices.
        m_services = services;
    }

    /**
     * @return the services that the block offers
     */
    public ServiceDescriptor[] getServices()
    {
        return m_services;
    }
}
