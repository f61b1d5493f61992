/*
 * Acts out the container's part for one block. It fills a context with GreeterBlock's meta data
 * (one Greeter service and a DefaultBlockFactory on this class's loader) and with that loader. It
 * then lets SXInfoBuilder contribute, prints the run-as role and each method's roles, and creates
 * the block through the same factory.
 */
import java.util.Iterator;
import java.util.Map;

import org.apache.avalon.phoenix.interfaces.ContextImpl;
import org.apache.avalon.phoenix.metadata.BlockMetaData;
import org.apache.avalon.phoenix.metainfo.BlockInfo;
import org.apache.avalon.phoenix.metainfo.SecurityInfo;
import org.apache.avalon.phoenix.metainfo.ServiceDescriptor;
import org.apache.avalon.phoenix.tools.assembler.DefaultBlockFactory;
import org.apache.avalon.phoenix.tools.infobuilder.SXInfoBuilder;

/**
 * Does the container's part for GreeterBlock: builds its SecurityInfo, then creates it.
 */
public class Example
{
    public static void main( final String[] args )
        throws Exception
    {
        final ClassLoader classLoader = Example.class.getClassLoader();
        final DefaultBlockFactory factory = new DefaultBlockFactory( classLoader );
        final ServiceDescriptor[] services = { new ServiceDescriptor( "Greeter" ) };
        final ContextImpl context = new ContextImpl();
        context.put( "block.meta_data",
                     new BlockMetaData( "GreeterBlock", new BlockInfo( services ), factory ) );
        context.put( "block.class_loader", classLoader );
        new SXInfoBuilder().contribute( context );

        // The builder stores its result in the context under the SecurityInfo class object as key,
        // not under a string.
        final SecurityInfo info = (SecurityInfo)context.get( SecurityInfo.class );
        System.out.println( "run-as: " + info.getRunAsRole() );
        // Each key is a MethodDescriptor and each value is the Set of role names allowed to call
        // that method.
        final Iterator entries = info.getPermissions().entrySet().iterator();
        while( entries.hasNext() )
        {
            final Map.Entry entry = (Map.Entry)entries.next();
            System.out.println( entry.getKey() + ": " + entry.getValue() );
        }
        System.out.println( "created: " + factory.createBlock( "GreeterBlock" ).getClass() );
    }
}
