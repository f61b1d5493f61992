/*
 * Tests SXInfoBuilder.contribute, which should read the meta data and class loader from a block
 * context and store a SecurityInfo under the SecurityInfo class key. The valid cases use the real
 * sxinfo resources of TestBlock and TestService on the test class path. The invalid cases go
 * through a wrapping loader that serves one generated sxinfo document for one class name. Every
 * failure is expected as an IllegalStateException whose message holds a given fragment.
 */
package org.apache.avalon.phoenix.tools.infobuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.apache.avalon.phoenix.interfaces.ContextImpl;
import org.apache.avalon.phoenix.metadata.BlockMetaData;
import org.apache.avalon.phoenix.metainfo.BlockInfo;
import org.apache.avalon.phoenix.metainfo.MethodDescriptor;
import org.apache.avalon.phoenix.metainfo.SecurityInfo;
import org.apache.avalon.phoenix.metainfo.ServiceDescriptor;
import org.apache.avalon.phoenix.tools.assembler.DefaultBlockFactory;
import org.junit.Test;

public class SXInfoBuilderTest
{
    private static final ClassLoader LOADER = SXInfoBuilderTest.class.getClassLoader();
    private static final String BLOCK = TestBlock.class.getName();
    private static final String SERVICE = TestService.class.getName();
    /**
     * A method permission for ping with no role. It is used alone where only a run-as is allowed,
     * and twice to make a duplicate.
     */
    private static final String PING = "<method-permission><method><method-name>ping</method-name></method></method-permission>";

    /**
     * Gives meta data with a single service and a DefaultBlockFactory on the given loader, which
     * is where sxinfo resources are looked up.
     */
    private static BlockMetaData metaData( final ClassLoader loader, final String block, final String service )
    {
        final ServiceDescriptor[] services = { new ServiceDescriptor( service ) };
        return new BlockMetaData( block, new BlockInfo( services ), new DefaultBlockFactory( loader ) );
    }

    private static SecurityInfo contribute( final ContextImpl context )
    {
        new SXInfoBuilder().contribute( context );
        return (SecurityInfo)context.get( SecurityInfo.class );
    }

    /**
     * Puts in the two context entries the builder reads, "block.meta_data" and
     * "block.class_loader".
     */
    private static SecurityInfo contribute( final ClassLoader loader, final String block, final String service )
    {
        final ContextImpl context = new ContextImpl();
        context.put( "block.meta_data", metaData( loader, block, service ) );
        context.put( "block.class_loader", loader );
        return contribute( context );
    }

    /**
     * A class loader whose only sxinfo is the given body for the named class.
     */
    private static ClassLoader sxinfo( final String className, final String body )
    {
        // Classes still load through the LOADER parent. For resources, only the one name matching
        // className is served and every other name gives null, which hides the real sxinfo files.
        // For example, class a.b.X matches "a/b/X.sxinfo".
        return new ClassLoader( LOADER )
        {
            public InputStream getResourceAsStream( final String name )
            {
                // The DOCTYPE names sxinfo.dtd, which ConfigurationBuilder's resolver maps to its
                // classpath copy.
                final String document = "<!DOCTYPE sxinfo SYSTEM \"sxinfo.dtd\"><sxinfo>" + body + "</sxinfo>";
                return name.equals( className.replace( '.', '/' ) + ".sxinfo" )
                    ? new ByteArrayInputStream( document.getBytes() ) : null;
            }
        };
    }

    /**
     * The descriptor is built with TestService.class, but equality ignores the declaring class, so
     * it also matches base, which is declared in BaseService. Roles are compared as a Set, so
     * their order does not matter. A missing entry gives null, which fails even against an empty
     * set.
     */
    private static void assertRoles( final Map permissions, final String method, final String[] params, final String... roles )
    {
        final Object descriptor = new MethodDescriptor( TestService.class, method, params );
        assertEquals( new HashSet( Arrays.asList( roles ) ), permissions.get( descriptor ) );
    }

    @Test
    public void buildsRunAsRoleOfImplementation()
        throws Exception
    {
        assertEquals( "admin", new SXInfoBuilder().buildRunAsRoleName( metaData( LOADER, BLOCK, SERVICE ) ) );
    }

    @Test
    public void contributesRunAsRoleAndMethodPermissions()
    {
        final SecurityInfo info = contribute( LOADER, BLOCK, SERVICE );
        assertEquals( "admin", info.getRunAsRole() );
        final Map permissions = info.getPermissions();
        // Three entries: echo and ping from TestService, and base inherited from BaseService.
        assertEquals( 3, permissions.size() );
        // Parameter names are as Class.getName gives them, so the primitive parameter is plain
        // "int".
        assertRoles( permissions, "echo", new String[]{ "java.lang.String", "int" }, "user", "admin" );
        assertRoles( permissions, "ping", new String[ 0 ], "admin" );
        assertRoles( permissions, "base", new String[ 0 ], "guest" );
    }

    @Test
    public void invalidSxinfoStopsTheBlock()
    {
        // Each row holds the class whose sxinfo is replaced, the sxinfo body and an expected
        // message fragment. The same class is passed as the service name, which is why the fourth
        // row names a service class that cannot be loaded.
        final String[][] cases = {
            { BLOCK, PING, "block implementation " + BLOCK + " may declare only a run-as" },
            { SERVICE, "<run-as><role-name>admin</role-name></run-as>", "service " + SERVICE + " may not declare a run-as" },
            { SERVICE, PING + PING, "Duplicated security configuration for method ping()" },
            { "a.b.NoSuchService", "", "Cannot load class a.b.NoSuchService" },
            { SERVICE, "<unknown/>", "Cannot load resource: sxinfo" },
        };
        for( int i = 0; i < cases.length; i++ )
        {
            try
            {
                contribute( sxinfo( cases[ i ][ 0 ], cases[ i ][ 1 ] ), BLOCK, cases[ i ][ 0 ] );
                // The AssertionError from fail is not an IllegalStateException, so a case that
                // wrongly passes is not swallowed by the catch.
                fail( cases[ i ][ 2 ] );
            }
            catch( final IllegalStateException ise )
            {
                assertTrue( ise.getMessage(), ise.getMessage().contains( cases[ i ][ 2 ] ) );
            }
        }
    }

    @Test
    public void noSxinfoGivesEmptyInfoAndMissingEntriesStopTheBlock()
    {
        // Classes with no sxinfo resource are expected to give a null run-as role and empty
        // permissions, not an error.
        final SecurityInfo info = contribute( LOADER, "java.util.ArrayList", "java.util.List" );
        assertNull( info.getRunAsRole() );
        assertTrue( info.getPermissions().isEmpty() );
        try
        {
            // The context lacks both entries, which should stop the build instead of yielding an
            // empty SecurityInfo.
            contribute( new ContextImpl() );
            fail( "missing context entries" );
        }
        catch( final IllegalStateException ise )
        {
            assertTrue( ise.getMessage().startsWith( "Cannot build SecurityInfo" ) );
        }
    }
}
