package org.apache.avalon.phoenix.metainfo;

import java.util.Map;

/**
 * The security info of a block: the role it runs as, and the roles allowed
 * to call each method of its services.
 *
 */
public class SecurityInfo
{
    private final String m_runAsRole;
    private final Map m_permissions;

    /**
     * @param runAsRole the role the block runs as, or null
     * @param permissions the roles (a Set) of each MethodDescriptor
     */
    public SecurityInfo( final String runAsRole, final Map permissions )
    {
        m_runAsRole = runAsRole;
        // Kept as given, not copied. When there is no sxinfo, the builder gives a null role and an
        // empty map.
        m_permissions = permissions;
    }

    /**
     * @return the role the block runs as, or null
     */
    public String getRunAsRole()
    {
        return m_runAsRole;
    }

    /**
     * @return the roles (a Set) of each MethodDescriptor
     */
    public Map getPermissions()
    {
        return m_permissions;
    }
}
