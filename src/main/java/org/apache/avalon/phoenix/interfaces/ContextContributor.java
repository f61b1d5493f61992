package org.apache.avalon.phoenix.interfaces;

/**
 * Puts entries into the context of a block or an application.
 *
 */
public interface ContextContributor
{
    /**
     * Put this contributor's entries into the context.
     *
     * @param context the context
     */
    void contribute( ContextImpl context );

    /**
     * @return true if it contributes to an application's context
     */
    boolean isApplicationScope();

    /**
     * @return true if it contributes to a block's context
     */
    boolean isBlockScope();
}
