/*
 * Stand-in for the outside API that this project compiles against; it holds only the members
 * that the project's code calls.
 */
package org.apache.avalon.framework.configuration;

/**
 * Thrown when a configuration is missing or invalid.
 */
public class ConfigurationException
    extends Exception
{
    /**
     * @param message the message
     */
    public ConfigurationException( final String message )
    {
        super( message );
    }

    /**
     * @param message the message
     * @param cause the cause
     */
    public ConfigurationException( final String message, final Throwable cause )
    {
        super( message, cause );
    }
}
