/*
 * Implements TestService's three methods, base included via BaseService; no test checks their
 * bodies.
 */
package org.apache.avalon.phoenix.tools.infobuilder;

/**
 * A block that offers TestService.
 */
public class TestBlock
    implements TestService
{
    public void ping()
    {
    }

    public String echo( final String text, final int count )
    {
        return text;
    }

    public void base()
    {
    }
}
