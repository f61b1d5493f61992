package org.apache.avalon.phoenix.metainfo;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Describes a method by its name and the class names of its parameter types.
 * The class that declares it takes no part in equality, so a method that a
 * service inherits equals the one named for the service.
 *
 */
public class MethodDescriptor
{
    private final String m_name;
    private final String[] m_paramTypeNames;

    /**
     * @param method the method
     */
    public MethodDescriptor( final Method method )
    {
        // The declaring class is passed on but not stored, so equality stays by name and parameter
        // types only.
        this( method.getDeclaringClass(), method.getName(), getNames( method.getParameterTypes() ) );
    }

    /**
     * @param service the service that has the method
     * @param methodName the name of the method
     * @param paramTypeNames the class names of its parameter types
     */
    public MethodDescriptor( final Class service,
                             final String methodName,
                             final String[] paramTypeNames )
    {
        m_name = methodName;
        m_paramTypeNames = paramTypeNames;
    }

    private static String[] getNames( final Class[] types )
    {
        final String[] names = new String[ types.length ];
        for( int i = 0; i < types.length; i++ )
        {
            // Class.getName gives "int" for primitives and "java.lang.String" for classes. Sxinfo
            // parameter names must be spelled the same way to match.
            names[ i ] = types[ i ].getName();
        }
        return names;
    }

    public boolean equals( final Object other )
    {
        if( !( other instanceof MethodDescriptor ) )
        {
            return false;
        }
        final MethodDescriptor descriptor = (MethodDescriptor)other;
        // Overloads differ by parameter list, e.g. echo(java.lang.String,int) is not
        // echo(java.lang.String).
        return m_name.equals( descriptor.m_name ) &&
            Arrays.equals( m_paramTypeNames, descriptor.m_paramTypeNames );
    }

    public int hashCode()
    {
        // Uses the same two fields as equals, as HashMap keys in the permissions map require.
        return m_name.hashCode() * 31 + Arrays.hashCode( m_paramTypeNames );
    }

    public String toString()
    {
        // With no parameters this gives "ping()", the form used in the duplicate-method message.
        return m_name + "(" + String.join( ",", m_paramTypeNames ) + ")";
    }
}
