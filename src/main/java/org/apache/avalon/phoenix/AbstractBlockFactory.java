package org.apache.avalon.phoenix;

import java.io.InputStream;

/**
 * Base of the block factories: it holds the class loader that blocks and their resources
 * come from.
 *
 */
public abstract class AbstractBlockFactory
    implements BlockFactory
{
    private final ClassLoader m_classLoader;

    /**
     * @param classLoader the parent classloader to use
     */
    public AbstractBlockFactory( final ClassLoader classLoader )
    {
        m_classLoader = classLoader;
    }

    /**
     * @return the class loader that blocks come from
     */
    protected ClassLoader getClassLoader()
    {
        return m_classLoader;
    }

    /**
     * Gets the resource "a/b/SomeBlock.extension" of class "a.b.SomeBlock".
     *
     * @param className the class name
     * @param extension the extension of the resource
     * @return the resource, or null when there is none
     */
    public InputStream getResourceAsStream( final String className, final String extension )
    {
        // Example: "a.b.SomeBlock" with "sxinfo" gives "a/b/SomeBlock.sxinfo". ClassLoader
        // resource names use slashes and no leading slash.
        final String resourceName = className.replace( '.', '/' ) + "." + extension;
        // ClassLoader.getResourceAsStream gives null when nothing has that name.
        return m_classLoader.getResourceAsStream( resourceName );
    }
}
