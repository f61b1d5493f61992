package org.apache.avalon.phoenix.interfaces;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of a block: its entries by key.
 *
 */
public class ContextImpl
{
    /**
     * A HashMap: a second put under an equal key replaces the first entry.
     */
    private final Map m_entries = new HashMap();

    /**
     * @param key the key
     * @param value the entry
     */
    public void put( final Object key, final Object value )
    {
        m_entries.put( key, value );
    }

    /**
     * @param key the key
     * @return the entry, or null when there is none
     */
    public Object get( final Object key )
    {
        return m_entries.get( key );
    }
}
