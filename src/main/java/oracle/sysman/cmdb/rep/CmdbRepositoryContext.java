package oracle.sysman.cmdb.rep;

import java.sql.Connection;

import oracle.sysman.cmdb.api.CmdbContext;
import oracle.sysman.cmdb.api.CmdbException;

/**
 * Repository implementation of the CmdbContext interface
 */
public class CmdbRepositoryContext implements CmdbContext
{
    private Connection m_connection = null;
    /**
     * Commits are allowed until setRollbackOnly(true) is called.
     */
    private boolean    m_onlyAllowRollback = false;
    
    /**
     * Construct a new "context" for use by the repository-based implementation of the CMDB Service.
     *
     */
    public CmdbRepositoryContext()
    {
    	// A connection must be set before commit or rollback. Otherwise the resulting
    	// NullPointerException surfaces as CmdbException.
    	m_connection = null;    	
    }
    
    /**
     * Construct a new "context" for use by the repository-based implementation of the CMDB Service.
     *
     * @param connection A Connection instance (normally it is a repository connection).
     */
    public CmdbRepositoryContext(Connection connection)
    {
    	m_connection = connection;    		
    }
    
    /**
     * Get the connection associated with this context
     *
     * @return Connection
     */
    public Connection getConnection()
    {
        return m_connection;
    }
    
    /**
     * Set the connection associated with this context
     *
     */
    public void setConnection(Connection connection)
    {
    	m_connection = connection;
    }

    /**
     * Confirm that all modifications made since the beginning of the transaction or the previous
     * commit are permanent.
     *
     * @throws CmdbException if an error occurs while completing the commit operation
     */
    public void commit () throws CmdbException
    {
        // In rollback-only mode commit returns without error and without committing, so pending
        // changes stay open on the connection.
        if (m_onlyAllowRollback)
        {
            return;
        }

        try
        {
           m_connection.commit ();
        }

        catch (Throwable e)
        {
            throw new CmdbException ("CMDB_ERR_FAILED", e);
        }        
    }

    /**
     * Indicate whether only a rollback (not a commit) operation is allowed between this context
     * and the underlying data store.
     *
     * @return boolean A false return value means that a commit operation at this time is allowed.
     */
    public boolean getRollbackOnly ()
    {
        return m_onlyAllowRollback;
    }

    /**
     * Undo any changes made since the beginning of the transaction or the previous commit
     * operation to any underlying data store.
     *
     * @throws CmdbException if an error occurs while completing the rollback operation
     */
    public void rollback () throws CmdbException
    {
        // Rollback ignores the rollback-only flag and does not reset it.
        try
        {
            m_connection.rollback ();
        }

        catch (Throwable e)
        {
            throw new CmdbException ("CMDB_ERR_FAILED", e);
        }
    }

    /**
     * Set the rollback status to be only (that is, the only operation allowed on subsequent
     * calls to the context is a rollback operation to any underlying data store).
     *
     * @param onlyAllowRollback If set to a true value then the rollback only flag is set.
     *         Otherwise, the flag is reset to false and commits are allowed.
     */
    public void setRollbackOnly (boolean onlyAllowRollback)
    {
        // Passing false re-enables commits.
        m_onlyAllowRollback = onlyAllowRollback;
    }
}
