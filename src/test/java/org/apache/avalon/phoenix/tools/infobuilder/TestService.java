package org.apache.avalon.phoenix.tools.infobuilder;

/**
 * A service of TestBlock.
 */
public interface TestService
    extends BaseService
{
    void ping();

    String echo( String text, int count );
}

/**
 * A service interface that TestService inherits from.
 */
interface BaseService
{
    /**
     * Inherited by TestService, and its permission is looked up through TestService.
     */
    void base();
}
