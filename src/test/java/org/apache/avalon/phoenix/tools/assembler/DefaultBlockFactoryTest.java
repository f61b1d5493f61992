/*
 * Checks that DefaultBlockFactory on the test class loader creates a block from its class name. It
 * also checks that a class it cannot load surfaces as a ConfigurationException carrying the
 * ClassNotFoundException as cause.
 */
package org.apache.avalon.phoenix.tools.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.phoenix.tools.infobuilder.TestBlock;
import org.junit.Test;

public class DefaultBlockFactoryTest
{
    private final DefaultBlockFactory m_factory =
        new DefaultBlockFactory( getClass().getClassLoader() );

    @Test
    public void createsBlockOfImplementationClass()
        throws Exception
    {
        assertEquals( TestBlock.class, m_factory.createBlock( TestBlock.class.getName() ).getClass() );
    }

    @Test
    public void unknownClassGivesConfigurationExceptionWithCause()
    {
        try
        {
            m_factory.createBlock( "a.b.NoSuchBlock" );
            // Reached only if no exception is thrown; the AssertionError it throws is not a
            // ConfigurationException, so it escapes the catch.
            fail();
        }
        catch( final ConfigurationException ce )
        {
            // The expected message names the key twice, once in the prefix and once after the
            // colon.
            assertEquals( "Unable to create block a.b.NoSuchBlock: a.b.NoSuchBlock", ce.getMessage() );
            assertTrue( ce.getCause() instanceof ClassNotFoundException );
        }
    }
}
