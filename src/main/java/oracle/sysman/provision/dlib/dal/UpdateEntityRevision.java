/*
 * Updates single columns of one revision row in mgmt_dlib_entity_revisions, keyed by its versioned
 * URN string: the deployable flag, upload status, status, job ID, maturity status, and for three
 * updates the revision XML read from a stream into a temporary CLOB. Each public method first
 * looks up the versionless entity through the EntityManager to fill the audit fields (type,
 * English display name, URN). It then runs one prepared update stamped with the current time,
 * commits, and writes a success audit record; on SQLException it rolls back, writes a failure
 * audit record and rethrows. setRevisionDeployable and updateFileSet fail when the lookup fails,
 * while the other methods carry on with null audit fields.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Locale;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.EntityRevisionStatus;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;
import oracle.sysman.provision.dlib.api.MaturityStatus;
import oracle.sysman.provision.dlib.api.UploadStatus;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.util.AuditUtil;
import oracle.sysman.provision.dlib.util.DLIBAccessControl;

public class UpdateEntityRevision extends DataAccessObject
{
  private static Logger m_log = Logger.getLogger(UpdateEntityRevision.class,
      LibraryResourceBundle.class.getName());

  /**
   * Read once when the instance is created, so a log level changed later has no effect on this
   * instance's FINEST entering, exiting and query tracing.
   */
  private boolean isFinestEnabled = m_log.isFinestEnabled();
  
  /**
   * Likewise captured at construction; gates the FINER logging of ignored lookup failures and of
   * SQL errors.
   */
  private boolean isFinerEnabled = m_log.isFinerEnabled();

  /**
   * Bind order: 1 deployable flag as Y or N, 2 revision XML as a CLOB parsed by xmltype, 3
   * last-updated timestamp, 4 versioned URN string.
   */
  private final String updateDeployability =
    "update mgmt_dlib_entity_revisions set deployable = :1 , XML = xmltype(:2), LAST_UPDATED = :3 where URN = :4 ";

  /**
   * Same shape as updateDeployability, but bind 1 is the upload status name instead of the
   * deployable flag.
   */
  private final String updateFileSet =
    "update mgmt_dlib_entity_revisions set upload_status = :1 , XML = xmltype(:2), LAST_UPDATED = :3 where URN = :4 ";
  
  /**
   * Bind order: 1 upload status name, 2 revision status name, 3 timestamp, 4 URN; the XML column
   * is left as stored.
   */
  private final String updateUploadStatus =
      "update mgmt_dlib_entity_revisions set upload_status = :1, status = :2, last_updated = :3 where URN = :4 ";

  /**
   * Sets only status and last_updated, keyed by the URN in bind 3.
   */
  private final String updateStatus =
      "update mgmt_dlib_entity_revisions set status = :1, last_updated = :2 where URN = :3 ";

  /**
   * Bind order: 1 upload status, 2 job ID, 3 status, 4 timestamp, 5 URN.
   */
  private final String updateUploadStatusAndJobID =
      "update mgmt_dlib_entity_revisions set upload_status = :1, job_id = :2, status = :3, last_updated = :4 where URN = :5 ";

  /**
   * Bind 1 is the MaturityStatus name; XML, timestamp and URN follow as in updateDeployability.
   */
  private final String updateMaturity =
      "update mgmt_dlib_entity_revisions set MATURITY_STATUS = :1 , XML = xmltype(:2), LAST_UPDATED = :3 where URN = :4 ";
  
  
  public void setRevisionDeployable(BaseDataSource dataSource, InputStream in,URN.URNWithVersion urn,
                                    boolean b) throws SQLException, IOException,
          LibrarySecurityException
  {
    Connection conn = dataSource.getConnection();
    PreparedStatement stmt = null;
    CLOB clob = null;
   
    // Audit fields start null and are filled by the entity lookup; the catch blocks pass them to
    // the failure audit in whatever state they reached.
    String objectName = null;
    String objectType = null;
    String objectAction = "UPDATED";
    String objectURN = null;
    try
    {
        LibraryEntity libraryEntity = null;

        // A LibraryException from the lookup fails the call as an SQLException. Any audit fields not
        // reached stay null and are still passed to the audit log.
        try
        {
             EntityManager entityManager =
                LibraryManagerFactory.getEntityManager();
             libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
             // The display name is taken in English for the audit record regardless of the
             // caller's locale.
             objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
             objectType=libraryEntity.getEntityType().toString();
             objectURN=libraryEntity.getURN().toString();
        }
        catch (LibraryException e)
        {
        	throw (SQLException) new SQLException(e.getMessage()).initCause(e);

        }
        finally
        {
        	// Placed in finally, so the privilege check still runs if a step after a successful
        	// lookup throws; if the lookup itself threw, libraryEntity stays null and the check is
        	// skipped.
        	if (libraryEntity != null) {
        		DLIBAccessControl.ensureEditPrivilege(libraryEntity.getOwner());
        	}
        }
    	stmt = conn.prepareStatement(updateDeployability);
    	// Reads the stream into a temporary CLOB on this connection; an IOException from reading
    	// it reaches the IOException catch, which rolls back and audits the failure.
    	clob = this.createCLOB(conn, in);
    	// true binds Y and false binds N; for example b = true stores deployable = 'Y'.
    	stmt.setString(1, b?"Y":"N");
    	stmt.setClob(2, clob);
    	stmt.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
        // The versioned URN string keys the row, while the audit record uses the versionless
        // entity URN from the lookup.
        stmt.setString(4, urn.toString()); 	
      stmt.executeUpdate();
      // Commit comes before the success audit, so a success record is written only after the row
      // change is committed.
      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully set deployable", null, true);
    } catch (SQLException e) {
      // Rolls back the uncommitted update, for example when xmltype rejects the CLOB text during
      // executeUpdate.
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to set deployable", null, false);
      throw e;
    } catch(IOException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to set deployable", null, false);
      throw e;
    } finally {
      closeStatement(stmt);
      // clob is still null when the failure came before createCLOB returned, for example during
      // the lookup or while preparing the statement, so only a created temporary CLOB is freed.
      if (clob != null) {
    	  clob.freeTemporary();
      }
    }  
  }

  /**
   * Takes the URN as a raw string. It is parsed only for the entity lookup; a
   * MalformedURNException fails the call as an SQLException, otherwise the raw string is used as
   * the update key.
   */
  public void updateFileSet(BaseDataSource dataSource, InputStream in,String urn,
                         UploadStatus upload_status) throws SQLException, 
          IOException,LibrarySecurityException
  {
    Connection conn = dataSource.getConnection();
    PreparedStatement stmt = null;
    CLOB clob = null;
    String objectName = null;
    String objectType = null;
    String objectAction = "UPDATED";
    String objectURN = null;
    try
    {
        LibraryEntity libraryEntity = null;
        try
        {
        	URN urnInstance = URN.valueOf(urn);
        	EntityManager entityManager =
                LibraryManagerFactory.getEntityManager();
             libraryEntity = entityManager.getEntity(urnInstance.asVersionlessURN());
             objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
             objectType=libraryEntity.getEntityType().toString();
             objectURN=libraryEntity.getURN().toString();

        }    catch (LibraryException e)
        {
        	// A lookup failure aborts the update; the outer SQLException catch then rolls back and
        	// writes a failure audit with null fields.
        	throw (SQLException) new SQLException(e.getMessage()).initCause(e);

        }
        catch (MalformedURNException exp)
        {
        	throw (SQLException) new SQLException(exp.getMessage()).initCause(exp);
        	
        }
        finally
        {
        	// Same privilege check as setRevisionDeployable, skipped when parsing or lookup left
        	// libraryEntity null.
        	if (libraryEntity != null) {
        		DLIBAccessControl.ensureEditPrivilege(libraryEntity.getOwner());
        	}
        }
    	stmt = conn.prepareStatement(updateFileSet);
    	clob = this.createCLOB(conn, in);
    	// The enum constant's name is stored, so renaming an UploadStatus constant changes the
    	// stored value.
    	stmt.setString(1, upload_status.name());
    	stmt.setClob(2, clob);
    	stmt.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
        stmt.setString(4, urn); 	
      stmt.executeUpdate();
      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully updated", null, true);
    } catch (SQLException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);
      throw e;
    } catch(IOException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);
      throw e;
    } finally {
      closeStatement(stmt);
      if (clob != null) {
    	  clob.freeTemporary();
      }
    }  
  }
  
  public void updateUploadStatusAndJobID(BaseDataSource dataSource, URN.URNWithVersion urn, UploadStatus uploadStatus, String jobID, EntityRevisionStatus status) throws SQLException {
	  
	  Connection conn = dataSource.getConnection();
	  // name() is called before any try block, so a null uploadStatus or status fails with
	  // NullPointerException before any database work, rollback or audit.
	  String uploadString = uploadStatus.name();
	  String statusString = status.name();
	  PreparedStatement stmt = null;
	  String objectName = null;
	    String objectType = null;
	    String objectAction = "UPDATED";
	    String objectURN = null;
	  try {
		  LibraryEntity libraryEntity = null;
		  
		  // A LibraryException is swallowed: the update still runs, the audit fields stay null,
		  // and this method makes no edit privilege check.
		  try {
			      EntityManager entityManager = LibraryManagerFactory.getEntityManager();
					libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
					 objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
				     objectType=libraryEntity.getEntityType().toString();
				     objectURN=libraryEntity.getURN().toString();
		  } catch (LibraryException e)
	        {

	        }
		  
		  stmt = conn.prepareStatement(updateUploadStatusAndJobID);
		  stmt.setString(1, uploadString);
		  stmt.setString(2, jobID);
		  stmt.setString(3, statusString);
		  // Each update stamps last_updated with the JVM clock, not the database clock.
		  stmt.setTimestamp(4, new java.sql.Timestamp(System.currentTimeMillis()));
	      stmt.setString(5, urn.toString());
	      stmt.executeUpdate();
          dataSource.commit();
          AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully updated", null, true);
      } catch (SQLException e) {
        dataSource.rollback();
        AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);
        throw e;
      } finally {
        closeStatement(stmt);
      }  
  }
  
  public void updateUploadStatus(BaseDataSource dataSource, URN.URNWithVersion urn, UploadStatus uploadStatus, EntityRevisionStatus status) throws SQLException {
	  Connection conn = dataSource.getConnection();
	    
	    String uploadString = uploadStatus.name();
	    String statusString = status.name();
	    PreparedStatement stmt = null;
	    String objectName = null;
        String objectType = null;
        String objectAction = "UPDATED";
        String objectURN = null;
	    // The entering, query and exiting traces appear only when FINEST was enabled at
	    // construction.
	    if (isFinestEnabled) {
	    	m_log.entering(UpdateEntityRevision.class.getName(), "updateUploadStatus", new Object[] {"Entity urn: " + urn, "Upload status: " + uploadString, "Entity status: " + statusString });
	    }
	    try
	    {
	        LibraryEntity libraryEntity = null;
	        
	        try {
		        EntityManager entityManager = LibraryManagerFactory.getEntityManager();
		        libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
		         objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
		         objectType=libraryEntity.getEntityType().toString();
		         objectURN=libraryEntity.getURN().toString();
	        } catch (LibraryException e) {
                // The lookup failure is only logged, so the status update still goes ahead with
                // null audit fields.
                if (isFinerEnabled) {
	        	  m_log.finer("Unexpected error occured in UpdateEntityRevision:updateUploadStatus() method. Continuing with updating the status of entity.", e);
                }
	        }
	        
	        if (isFinestEnabled) {
	        	m_log.finest("Update query: " + updateUploadStatus);
	        }
	    	stmt = conn.prepareStatement(updateUploadStatus);
	    	
	    	stmt.setString(1, uploadString);
	    	stmt.setString(2, statusString);
	    	stmt.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
	        stmt.setString(4, urn.toString());
	      
	        stmt.executeUpdate();
	        dataSource.commit();
	        AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully updated", null, true);
	        // Exiting is traced only on success; the failure path logs at FINER and rethrows
	        // instead.
	        if (isFinestEnabled) {
	        	m_log.exiting(UpdateEntityRevision.class.getName(), "updateUploadStatus");
	        }
	      } catch (SQLException e) {
	        dataSource.rollback();
	        if (isFinerEnabled) {
	        	m_log.finer("SQLException occured while updating the upload status: " + uploadString + ", entity status: " + statusString + " for entity urn: " + urn, e);
	        }
	        AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);
	        throw e;
	      } finally {
	        closeStatement(stmt);
	      }  
  }
  
  /**
   * Follows the same lookup, log, update, commit and audit sequence as updateUploadStatus, with
   * one column fewer.
   */
  public void updateStatus(BaseDataSource dataSource, URN.URNWithVersion urn, EntityRevisionStatus status) throws SQLException {
	  Connection conn = dataSource.getConnection();
	    
	    
	    String statusString = status.name();
	    PreparedStatement stmt = null;
	    String objectName = null;
        String objectType = null;
        String objectAction = "UPDATED";
        String objectURN = null;
	    if (isFinestEnabled) {
	    	m_log.entering(UpdateEntityRevision.class.getName(), "updateStatus", new Object[] {"Entity urn: " + urn.toString(), "Entity status: " + statusString });
	    }
	    try
	    {
	        LibraryEntity libraryEntity = null;
	        
	        try {
		        EntityManager entityManager = LibraryManagerFactory.getEntityManager();
		        libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
		         objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
		         objectType=libraryEntity.getEntityType().toString();
		         objectURN=libraryEntity.getURN().toString();
	        } catch (LibraryException e) {
                if (isFinerEnabled) {
	        	  m_log.finer("Unexpected error occured in UpdateEntityRevision:updateStatus() method. Continuing with updating the status of entity.", e);
                }
	        }
	        
	        if (isFinestEnabled) {
	        	m_log.finest("Update query: " + updateStatus);
	        }
	    	stmt = conn.prepareStatement(updateStatus);
	    	
	    	stmt.setString(1, statusString);
	    	stmt.setTimestamp(2, new java.sql.Timestamp(System.currentTimeMillis()));
	        stmt.setString(3, urn.toString());
	      
	        stmt.executeUpdate();
	        dataSource.commit();
	        AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully updated", null, true);
	        if (isFinestEnabled) {
	        	m_log.exiting(UpdateEntityRevision.class.getName(), "updateStatus");
	        }
	      } catch (SQLException e) {
	        // The FINER log below includes the status and URN, so a failed update can be matched
	        // to its entity.
	        dataSource.rollback();
	        if (isFinerEnabled) {
	        	m_log.finer("SQLException occured while updating entity status: " + statusString + " for entity urn: " + urn.toString(), e);
	        }
	        AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to update", null, false);
	        throw e;
	      } finally {
	        closeStatement(stmt);
	      }  
	  
  }
  
  /**
   * Unlike setRevisionDeployable, this neither fails on a lookup error nor checks edit privilege;
   * it updates maturity and XML with audit fields that may be null.
   */
  public void setRevisionMaturityStatus(BaseDataSource dataSource, InputStream in,URN.URNWithVersion urn,
                                    MaturityStatus maturity) throws SQLException, IOException       
  {
    Connection conn = dataSource.getConnection();
    CLOB clob = null;    
    PreparedStatement stmt = null;
    
    String objectName = null;
    String objectType = null;
    String objectAction = "UPDATED";
    String objectURN = null;
    try
    {
        LibraryEntity libraryEntity = null;
        
        try {
	        EntityManager entityManager = LibraryManagerFactory.getEntityManager();
	        libraryEntity = entityManager.getEntity(urn.asVersionlessURN());
	         objectName=libraryEntity.getDisplayName().getLocalizedString(Locale.ENGLISH);
	         objectType=libraryEntity.getEntityType().toString();
	         objectURN=libraryEntity.getURN().toString();
        } catch (LibraryException e) {
        
        }
      stmt = conn.prepareStatement(updateMaturity);
      clob = this.createCLOB(conn, in);
      stmt.setString(1, maturity.name());
      stmt.setClob(2, clob);
      stmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
      stmt.setString(4, urn.toString());
      stmt.executeUpdate();
      dataSource.commit();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Successfully set maturity status", null, true);
    } catch (SQLException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to set maturity status", null, false);
      throw e;
    } catch(IOException e) {
      dataSource.rollback();
      AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to set maturity status", null, false);
      throw e;
    }  finally {
      closeStatement(stmt);
      if (clob != null) {
    	  clob.freeTemporary();
      }
    }
  }

}
