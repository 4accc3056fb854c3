/*
 * Resolves a library entity's revision URN from its entity GUID and revision, wrapping any
 * failure, including a null lookup result, in a DALException that keeps the original message.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;

public class Get11gURNFor102Entity extends DataAccessObject
{
    public URN get11gURNFor102Entity(final Connection conn, final String entityID, final String revision) throws SQLException
    {
        try
        {
            return LibraryAccessUtil.get102LibraryEntityFromEntityGuidAndRevision(entityID, revision).getRevisionURN();
        }
        catch (Exception le)
        {
            throw new DALException(le.getMessage(),le);
        }
    }
}
