package org.apache.avalon.phoenix.tools.assembler;

import org.apache.avalon.excalibur.i18n.ResourceManager;
import org.apache.avalon.excalibur.i18n.Resources;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.phoenix.AbstractBlockFactory;

/**
 * The default implementation of BlockFactory interface.
 * This factory simply creates a new instance of the
 * class named by the implementation key.
 *
 */
public class DefaultBlockFactory
    extends AbstractBlockFactory
{
    /**
     * Reference to i18n resources.
     */
    private static final Resources REZ =
        ResourceManager.getPackageResources( Assembler.class );

    /**
     * Default Constructor
     *
     * @param classLoader the parent classloader to use
     */
    public DefaultBlockFactory( final ClassLoader classLoader )
    {
        super( classLoader );
    }

    /**
     * Create a Block.
     *
     * @param implementationKey the implementation key the Block
     * @exception ConfigurationException if an error occurs
     */
    public Object createBlock( final String implementationKey )
        throws ConfigurationException
    {
        try
        {
            final Class clazz = getClassLoader().loadClass( implementationKey );
            // This needs an accessible no-argument constructor. Exceptions, including checked ones
            // thrown by that constructor, are wrapped below; Errors pass through.
            return clazz.newInstance();
        }
        catch( final Exception e )
        {
            final String message =
                REZ.getString( "blockcreate-error",
                               implementationKey,
                               e.getMessage() );
            // The original exception is kept as the cause.
            throw new ConfigurationException( message, e );
        }
    }
}
