/*
 * Builds a SecurityInfo for one block and stores it in that block's context under the SecurityInfo
 * class key. contribute reads the block metadata and class loader from the context.
 * buildSecurityInfo then pairs a run-as role name, read from the implementation's sxinfo resource
 * through the block factory, with a map from MethodDescriptor to role sets gathered from each
 * service's sxinfo resource through the class loader. In each service file the explicit method
 * entries are loaded first, and a "*" entry is then given to every public method not yet listed. A
 * run-as element in a service file, or a method-permission element in the implementation file,
 * ends in a ConfigurationException, which contribute turns into an IllegalStateException.
 */
package org.apache.avalon.phoenix.tools.infobuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.avalon.excalibur.i18n.ResourceManager;
import org.apache.avalon.excalibur.i18n.Resources;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.logger.AbstractLogEnabled;
import org.apache.avalon.phoenix.BlockFactory;
import org.apache.avalon.phoenix.interfaces.ContextContributor;
import org.apache.avalon.phoenix.interfaces.ContextImpl;
import org.apache.avalon.phoenix.metadata.BlockMetaData;
import org.apache.avalon.phoenix.metainfo.MethodDescriptor;
import org.apache.avalon.phoenix.metainfo.SecurityInfo;
import org.apache.avalon.phoenix.metainfo.ServiceDescriptor;
import org.apache.avalon.phoenix.tools.configuration.ConfigurationBuilder;
import org.xml.sax.InputSource;

/**
 * SXInfoBuilder will create a used SecurityInfo
 * object that represents a service's sxinfo file
 * and associate the SecurityInfo object with the
 * context passed in.
 *
 * @see SecurityInfo
 */
public class SXInfoBuilder
    extends AbstractLogEnabled
    implements ContextContributor
{
    /**
     * Reference to i18n resources.
     */
    private static final Resources REZ =
        ResourceManager.getPackageResources( SXInfoBuilder.class );

    /**
     * Build a map of permissions for each method
     * of the services of a block, as specified in
     * the sxinfo file of each service.
     *
     * @param metaData the meta data for block
     * @exception ConfigurationException if an error occurs
     */
    Map buildBlockPermissions( final BlockMetaData metaData,
                               final ClassLoader classLoader )
        throws ConfigurationException
    {
        // Results are merged with putAll, so if two services yield equal MethodDescriptor keys the
        // later service's roles silently replace the earlier ones; a service without an sxinfo
        // resource adds nothing.
        final Map permissions = new HashMap();

        final ServiceDescriptor[] services =
            metaData.getBlockInfo().getServices();
        for( int i = 0; i < services.length; i++ )
        {
            permissions.putAll( buildPermissions( services[ i ].getName(),
                                                  classLoader ) );
        }

        return permissions;
    }

    /**
     * Gets the RunAs role name out of the block's sxinfo configuration.
     *
     * @param metaData the metadata of block
     * @return the RunAs role name
     * @exception ConfigurationException if an error occurs
     */
    public String buildRunAsRoleName( final BlockMetaData metaData )
        throws ConfigurationException
    {
        // The implementation's sxinfo comes through the block factory, not the class loader; a
        // null result means no such resource.
        Configuration sxinfo =
            loadConfiguration( metaData.getBlockFactory(),
                               metaData.getImplementationKey() );

        if( null != sxinfo )
        {
            // Passing false makes getChild return null when the element is absent, so a
            // method-permission element here is rejected because permissions belong in the service
            // files.
            final Configuration permConfig = sxinfo.getChild( "method-permission", false );

            if( null != permConfig )
            {
                String message =
                    REZ.getString( "sxinfo-implementation-role",
                                   metaData.getImplementationKey() );

                throw new ConfigurationException( message );
            }

            // getChild without false yields an empty configuration for a missing element, so this
            // chain cannot hit null, and getValue(null) returns null when run-as or role-name is
            // absent.
            String rolename =
                sxinfo.getChild( "run-as" ).
                getChild( "role-name" ).getValue( null );

            return rolename;
        }
        else
        {
            //If you get here sxinfo file not present 
            //in service.
            return null;
        }
    }

    /**
     * Builds a map of the method permissions for the
     * class specified by classname from its sxinfo
     * configuration.
     *
     * @param classname the classname for component
     * @param classLoader the classloader to load the class and its sxinfo from
     */
    Map buildPermissions( final String classname,
                          final ClassLoader classLoader )
        throws ConfigurationException
    {
        // The class is loaded before its sxinfo is looked up, so an unknown service class fails
        // even when it has no sxinfo file.
        final Class clazz = getClass( classname, classLoader );
        final Configuration sxinfo =
            loadConfiguration( classname, classLoader );
        // Without an sxinfo the map stays empty, meaning no permissions for that service's
        // methods.
        final Map permissions = new HashMap();
        if( null != sxinfo )
        {
            final Configuration runAsConfig = sxinfo.getChild( "run-as", false );
            if( null != runAsConfig )
            {
                String message =
                    REZ.getString( "sxinfo-service-runas",
                                   classname );

                throw new ConfigurationException( message );
            }

            // Explicit entries must be in the map before the default is applied, because
            // applyDefaultPermission only fills methods that have no key yet.
            loadPermissions( clazz, sxinfo, permissions );
            applyDefaultPermission( clazz, permissions );
        }

        return permissions;
    }

    void applyDefaultPermission( final Class clazz, final Map permissions )
    {
        // The "*" entry is stored under the null key; removing it keeps null out of the result.
        // Example: public methods a and b, explicit a -> {admin}, "*" -> {user} gives a ->
        // {admin}, b -> {user}. getMethods also returns inherited public methods, so those receive
        // the default too, all sharing one Set instance.
        final Set defaultPermission = (Set)permissions.remove( null );
        if( null != defaultPermission )
        {
            Method[] methods = clazz.getMethods();
            for( int i = 0; i < methods.length; i++ )
            {
                MethodDescriptor descriptor = new MethodDescriptor( methods[ i ] );
                if( !permissions.containsKey( descriptor ) )
                {
                    permissions.put( descriptor, defaultPermission );
                }
            }
        }
    }

    void loadPermissions( final Class clazz,
                          final Configuration sxinfo,
                          final Map permissions )
        throws ConfigurationException
    {
        // Each method-permission element carries role-name children and one method child naming
        // the target method.
        final Configuration[] configs =
            sxinfo.getChildren( "method-permission" );
        for( int i = 0; i < configs.length; i++ )
        {
            Set roles = buildRoles( configs[ i ] );
            final Configuration methodConfig =
                configs[ i ].getChild( "method" );
            final MethodDescriptor method =
                buildMethod( methodConfig, clazz );
            // Two "*" entries also count as duplicates, since both map to the null key.
            if( permissions.containsKey( method ) )
            {
                throw new ConfigurationException( "Duplicated security configuration for method " + method );
            }
            permissions.put( method, roles );
        }
    }

    Configuration loadConfiguration( final BlockFactory blockFactory, 
                                     final String className )
        throws ConfigurationException
    {
        // A null stream from the factory flows through to loadConfiguration, which reports it as a
        // missing file.
        final InputStream input =
            blockFactory.getResourceAsStream( className, "sxinfo" );
        return loadConfiguration( input );
    }

    private Configuration loadConfiguration( final String classname,
            final ClassLoader classLoader )
        throws ConfigurationException
    {
        // The resource sits beside the class: a class a.b.Foo is looked up as a/b/Foo.sxinfo.
        final String resourceName = classname.replace('.','/') + ".sxinfo";
        final InputStream input =
            classLoader.getResourceAsStream( resourceName );
        return loadConfiguration( input );
    }

    private Configuration loadConfiguration( final InputStream input )
        throws ConfigurationException
    {
        // A missing resource returns null rather than failing; every caller reads null as no
        // sxinfo file.
        if( null != input )
        {
            try
            {
                final InputSource inputSource = new InputSource( input );
                // Any parse failure is wrapped in a ConfigurationException that carries the
                // original exception as its cause.
                return ConfigurationBuilder.build( inputSource, true );
            }
            catch( final Exception e )
            {
                throw new ConfigurationException( "Cannot load resource: sxinfo", e );
            }
            finally
            {
                // The stream is closed on both success and failure, and a close error is ignored
                // so it cannot replace the parsed result or the real parse error.
                try
                {
                    input.close();
                }
                catch( final IOException ioe )
                {
                    //who cares?
                }
            }
        }
        else
        {
            return null;
        }
    }

    Class getClass( final String classname,
            final ClassLoader classLoader )
        throws ConfigurationException
    {
        try
        {
            return classLoader.loadClass( classname );
        }
        catch( final ClassNotFoundException cnfe )
        {
            // The ClassNotFoundException is not attached as a cause; only the class name reaches
            // the message.
            throw new ConfigurationException( "Cannot load class " + classname );
        }
    }

    Set buildRoles( final Configuration sxinfo )
        throws ConfigurationException
    {
        final Configuration[] configs =
            sxinfo.getChildren( "role-name" );
        final Set roles = new HashSet();
        for( int i = 0; i < configs.length; i++ )
        {
            // getValue without a default throws ConfigurationException for an empty role-name;
            // repeated names collapse in the set.
            final String role = configs[ i ].getValue();
            roles.add( role );
        }
        return roles;
    }

    MethodDescriptor buildMethod( final Configuration
                                  methodConfig,
                                  final Class service )
        throws ConfigurationException
    {
        // A missing method-name gives an empty configuration here, so the getValue below throws
        // rather than returning null.
        final Configuration methodNameConfig =
            methodConfig.getChild( "method-name" );
        final String methodName = methodNameConfig.getValue();

        // "*" marks the default permission for all methods
        if( "*".equals( methodName ) )
            return null;

        // The type names are kept as written and in document order, since MethodDescriptor matches
        // parameters by position.
        final String[] paramTypeNames =
            buildMethodParameterTypeNames( methodConfig );

        return new MethodDescriptor( service,
                                     methodName,
                                     paramTypeNames );
    }

    String[] buildMethodParameterTypeNames( final Configuration methodConfig )
        throws ConfigurationException
    {
        final Configuration methodParamsConfig =
            methodConfig.getChild( "method-params" );

        // Every child of method-params counts as a parameter whatever its element name; a missing
        // method-params gives an empty array, which describes a method with no arguments.
        final Configuration[] paramConfigs =
            methodParamsConfig.getChildren();

        final String[] params =
            new String[ paramConfigs.length ];

        for( int i = 0; i < paramConfigs.length; i++ )
        {
            params[ i ] = paramConfigs[ i ].getValue();
        }
        return params;
    }

    SecurityInfo buildSecurityInfo( final BlockMetaData metaData,
                                    final ClassLoader classLoader )
        throws ConfigurationException
    {
        // The run-as name is read first, so an invalid implementation sxinfo stops the build
        // before any service file is parsed.
        final String runAsrole = buildRunAsRoleName( metaData );
        final Map perms = buildBlockPermissions( metaData, classLoader );

        final SecurityInfo info =
            new SecurityInfo( runAsrole, perms );
        return info;
    }

    public void contribute( final ContextImpl context )
    {
        try
        {
            // Both values are expected to be in the context already under these keys; a wrong type
            // fails the cast and is caught by the general handler below.
            final BlockMetaData metaData = (BlockMetaData)
                context.get( "block.meta_data" );
            final ClassLoader classLoader = (ClassLoader)
                context.get( "block.class_loader" );

            // The key is the SecurityInfo Class object, not a string, so readers must look it up
            // the same way.
            context.put( SecurityInfo.class,
                         buildSecurityInfo( metaData, classLoader ) );
        }
        catch( final ConfigurationException ce )
        {
            // an invalid sxinfo configuration must stop the block
            // rather than leave it without its method permissions
            throw new IllegalStateException( "Cannot build SecurityInfo: " +
                                             ce.getMessage() );
        }
        catch( final Exception e )
        {
            // any other error stops the block too
            throw new IllegalStateException( "Cannot build SecurityInfo: " + e );
        }

    }

    /**
     * Returning false here and true below makes this contributor apply to each block's own context
     * rather than the application's.
     */
    public boolean isApplicationScope()
    {
        return false;
    }

    public boolean isBlockScope()
    {
        return true;
    }
}
