package org.apache.avalon.phoenix.metadata;

import org.apache.avalon.phoenix.BlockFactory;
import org.apache.avalon.phoenix.metainfo.BlockInfo;

/**
 * The meta data of a block: its implementation, its info and the factory that creates it.
 *
 */
public class BlockMetaData
{
    /**
     * The class name of the block. The factory instantiates this class, and the class's own sxinfo
     * may only declare a run-as role.
     */
    private final String m_implementationKey;
    private final BlockInfo m_blockInfo;
    private final BlockFactory m_blockFactory;

    /**
     * @param implementationKey the class name of the block
     * @param blockInfo the info of the block
     * @param blockFactory the factory that creates the block
     */
    public BlockMetaData( final String implementationKey,
                          final BlockInfo blockInfo,
                          final BlockFactory blockFactory )
    {
        // Stored as given, with no null checks. The builder reads all three through the getters.
        m_implementationKey = implementationKey;
        m_blockInfo = blockInfo;
        m_blockFactory = blockFactory;
    }

    /**
     * @return the class name of the block
     */
    public String getImplementationKey()
    {
        return m_implementationKey;
    }

    /**
     * @return the info of the block
     */
    public BlockInfo getBlockInfo()
    {
        return m_blockInfo;
    }

    /**
     * @return the factory that creates the block
     */
    public BlockFactory getBlockFactory()
    {
        return m_blockFactory;
    }
}
