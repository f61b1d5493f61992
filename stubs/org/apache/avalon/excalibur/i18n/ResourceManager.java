/*
 * Stand-in for the outside API that this project compiles against; it holds only the members
 * that the project's code calls.
 */
package org.apache.avalon.excalibur.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the i18n resources of a package.
 */
public class ResourceManager
{
    /**
     * Gets the bundle <code>&lt;package&gt;.Resources</code> of the class's package, loaded
     * through the class's class loader.
     *
     * @param clazz the class
     * @return the resources
     */
    public static Resources getPackageResources( final Class clazz )
    {
        final String name = clazz.getPackage().getName() + ".Resources";
        return new Resources( ResourceBundle.getBundle( name, Locale.getDefault(),
                                                        clazz.getClassLoader() ) );
    }
}
