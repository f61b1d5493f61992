/*
 * Stand-in for the outside API that this project compiles against; it holds only the members
 * that the project's code calls.
 */
package org.apache.avalon.excalibur.i18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The messages of one resource bundle.
 */
public class Resources
{
    private final ResourceBundle m_bundle;

    /**
     * @param bundle the bundle
     */
    public Resources( final ResourceBundle bundle )
    {
        m_bundle = bundle;
    }

    /**
     * Gets the bundle's pattern for the key, formatted with the arguments.
     *
     * @param key the key
     * @param args the arguments
     * @return the message
     */
    public String getString( final String key, final Object... args )
    {
        return MessageFormat.format( m_bundle.getString( key ), args );
    }
}
