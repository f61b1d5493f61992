package org.apache.avalon.phoenix;

import java.io.InputStream;

import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Creates blocks and gives the resources that belong to their classes.
 *
 */
public interface BlockFactory
{
    /**
     * Create a Block.
     *
     * @param implementationKey the implementation key of the Block
     * @return the new Block
     * @exception ConfigurationException if the Block cannot be created
     */
    Object createBlock( String implementationKey )
        throws ConfigurationException;

    /**
     * Gets the resource that belongs to a class, such as its sxinfo.
     *
     * @param className the class name
     * @param extension the extension of the resource, such as "sxinfo"
     * @return the resource, or null when there is none
     */
    InputStream getResourceAsStream( String className, String extension );
}
