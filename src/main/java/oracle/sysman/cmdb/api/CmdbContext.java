package oracle.sysman.cmdb.api;

/**
 * interface describing a CMDB context. The CmdbContext is used for transaction
 * demarcation, so that multiple operations can be committed or rolled back as a unit.
 */
public interface CmdbContext
{
   /**
    * Commit the transaction associated with the CmdbContext.
    * 
    * @exception CmdbException if an error occurs in the commit() call
    */
   public void commit() throws CmdbException;
   
   /**
    * Get the state of this context as to whether it is marked as rollback only.
    *
    * @return The state of this context as to whether it is marked as rollback only.
    */
   public boolean getRollbackOnly();
   
   /**
    * Rollback the transaction associated with the CmdbContext.
    * 
    * @exception CmdbException if an error occurs in rollback() call
    */
   public void rollback() throws CmdbException;

   /**
    * Set rollback only status on this context.
    *
    * @param rollbackOnly Set the state of this context as to whether it is marked as rollback only.
    */
   public void setRollbackOnly(boolean rollbackOnly);

}
