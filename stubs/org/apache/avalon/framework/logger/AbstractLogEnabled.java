/*
 * Stand-in for the outside API that this project compiles against; nothing calls a member of it.
 */
package org.apache.avalon.framework.logger;

/**
 * Base class of components that can be given a logger.
 */
public abstract class AbstractLogEnabled
{
}
