/*
 * Inserts an entity XML document into the repository as a single unit of work. Secure values are
 * stored under the revision GUID, then the MGMT_DLIB_XML.insertXMLDoc procedure receives the XML
 * as a CLOB. The new entity is loaded to fill the audit fields, and the owner's edit privilege is
 * checked before the commit and the success audit record. An SQLException, IOException,
 * LibrarySecurityException, MalformedURNException or RuntimeException from the try block rolls
 * back through the data source and writes a failure audit record before it is rethrown. If the
 * failure comes before the entity is loaded, the audit name, type and URN are still null.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.EntityManager;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.LibrarySecurityException;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResourceBundle;
import oracle.sysman.provision.dlib.util.AuditUtil;
import oracle.sysman.provision.dlib.util.DLIBAccessControl;

public class InsertEntityXML extends DataAccessObject {

    // private var for logger class
    private static Logger  m_log           = Logger.getLogger(InsertEntityXML.class, LibraryResourceBundle.class.getName());
    /**
     * Log levels are read once, when the instance is created, so a later change of level does not
     * affect an existing instance.
     */
    private boolean        isFinestEnabled = m_log.isFinestEnabled();
    private boolean        isFinerEnabled  = m_log.isFinerEnabled();

    /**
     * Sets the ORACLE_AUTHORED column of the entity row whose URN is bound to :2, with the flag
     * value bound to :1.
     */
    public static final String SET_ENTITY_ORACLE_AUTHORED_BY_GUID = "UPDATE MGMT_DLIB_ENTITIES SET ORACLE_AUTHORED = :1 "
            +"WHERE URN = :2 " ;


    /**
     * Stores the given secure values in the repository and inserts the entity XML through
     * MGMT_DLIB_XML.insertXMLDoc(), as a new entity, revision or working copy. Returns the URN of the inserted
     * revision.
     */
    public URN insertEntityXMLAndValues(BaseDataSource dataSource, InputStream in, SecureValueMap secureValues,
                                        String workingCopyLabel, Calendar creationDate, GUID revisionGUID,
                                        boolean oracleAuthored, URN previousURN) 
                throws SQLException, IOException, MalformedURNException, LibrarySecurityException {
        // available() only estimates the readable byte count without consuming anything, so the
        // stream is still whole when it is turned into a CLOB.
        if (isFinerEnabled) {
            m_log.entering(InsertEntityXML.class.getName(), "insertEntityXMLAndValues",
                           new Object[] {"InputStream size (available()): " + in.available(), "SecureValueMap: *******",
                                         "workingCopyLabel:" + workingCopyLabel, "creationDate: " + creationDate,
                                         "revisionGUID: " + revisionGUID, "oracleAuthored: " + oracleAuthored,
                                         "previousURN: " + previousURN });
        }
        Connection conn = dataSource.getConnection();
        CallableStatement stmt = null;
        PreparedStatement stmt2 = null;
        CLOB clob = null;
        ResultSet rset = null;
        String objectName = null ;
        String objectType = null ;
        // The audit action is "CREATED" for both the success and the failure records.
        String objectAction = "CREATED" ;
        String objectURN = null ; 
		
        try {
            // Secure values are written first, keyed by revisionGUID. A null map skips this step.
            if (secureValues != null) {
                secureValues.storeAllToRepository(dataSource, revisionGUID);
            }
            if (isFinestEnabled) {
                m_log.finest("Stored all secure values in repository. Now calling MGMT_DLIB_XML.insertXMLDoc() procedure");
            }
            // Parameters in order: 1 the XML CLOB, 2 the working copy label, 3 the creation time,
            // 4 the oracle-authored flag, 5 the previous URN, and 6 an OUT VARCHAR that receives
            // the new URN.
            stmt = conn.prepareCall("begin MGMT_DLIB_XML.insertXMLDoc(?, ?, ?, ?, ?, ?);  end; ");
            // The CLOB built here is released with freeTemporary in the outer finally, on both
            // success and failure.
            clob = createCLOB(conn, in);
            stmt.setClob(1, clob);
            stmt.setString(2, workingCopyLabel);
            if (creationDate != null) {
                stmt.setTimestamp(3, new Timestamp(creationDate.getTimeInMillis()));
            }
            else {
                // A null creationDate binds SQL NULL to the third parameter, which lets the
                // procedure decide the creation time.
                stmt.setDate(3, null);
            }
            stmt.setString(4, booleanToVarChar1(oracleAuthored));
            if (previousURN != null) {
                stmt.setString(5, previousURN.toString());
            }
            else {
                // A null previousURN is passed as a SQL NULL string.
                stmt.setString(5, null);
            }
            stmt.registerOutParameter(6, Types.VARCHAR);
            stmt.executeUpdate();
            String urnString = stmt.getString(6);
            if (isFinestEnabled) {
                m_log.finest("New urn returned: " + urnString);
            }
            LibraryEntity libraryEntity = null;
            // The entity is looked up only to fill the audit fields. A LibraryException fails the
            // insert as an SQLException. A MalformedURNException is rethrown.
            try {
                URN urnInstance = URN.valueOf(urnString);
                EntityManager entityManager = LibraryManagerFactory.getEntityManager();
                // The lookup uses the versionless form of the returned URN, so it loads the entity
                // as a whole rather than the inserted revision.
                libraryEntity = entityManager.getEntity(urnInstance.asVersionlessURN());
                objectName = libraryEntity.getDisplayName().getLocalizedStringDefaultLocale();
                objectType = libraryEntity.getEntityType().toString();
                objectURN = libraryEntity.getURN().toString();
                
            }
            catch (LibraryException e) {
                if (isFinerEnabled) {
                    m_log.finer("LibraryException occured after inserting xml in repository. Not expected.", e);
                }
                throw new SQLException("Failed to load library entity identified by " + urnString, e);
            }
            catch (MalformedURNException e) {
                if (isFinerEnabled) {
                    m_log.finer("MalformedURNException occured after inserting xml in repository. Not expected.", e);
                }
                throw e;
            }
            finally {
                // The edit privilege check runs after the insert but before the commit, so a
                // refusal rolls the insert back.
                if (libraryEntity != null)
                    DLIBAccessControl.ensureEditPrivilege(libraryEntity.getOwner());
            }
            // The URN is parsed again for the return value. A malformed value would reach the
            // outer MalformedURNException handler and roll back.
            URN result = URN.valueOf(urnString);
            // The commit comes only after the privilege check in the inner finally has passed, so
            // a refused edit never becomes permanent.
            dataSource.commit();
            if (isFinestEnabled) {
                m_log.finest("Changes committed in database.");
            }

	    // The success record is written after the commit and carries the name, type and URN read
	    // from the loaded entity.
	    AuditUtil.auditLog(objectType, objectAction, objectName, objectURN,"Successfully created", null, true);
            if (isFinerEnabled) {
                m_log.exiting(InsertEntityXML.class.getName(), "insertXMLDoc");
            }
            return result;
        }
        catch (SQLException e) {
            // Rollback goes through the data source that was also used to store the secure values,
            // and the original exception is rethrown after the failure is audited.
            dataSource.rollback();
            if (isFinerEnabled) {
                m_log.fine("SQLException occured while inserting entity'x xml. Rollbacked the changesi.", e);
            }
	    AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to insert", null, false);
            throw e;
        }
        catch (IOException e) {
            dataSource.rollback();
            if (isFinerEnabled) {
                m_log.fine("IOException occured while inserting entity'x xml. Rollbacked the changesi.", e);
            }
	    AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to insert", null, false);
            throw e;
        }
        catch (LibrarySecurityException | MalformedURNException | RuntimeException e) {
            dataSource.rollback();
	    AuditUtil.auditLog(objectType, objectAction, objectName, objectURN, "Failed to insert", null, false);
            throw e;
        }
        finally {
            // Statements and the temporary CLOB are released here, but the connection taken from
            // the data source is left open.
            closeStatement(stmt);
            closeStatement(stmt2);
            closeResultSet(rset);
            if (clob != null) {
                clob.freeTemporary();
            }
        }
    }

}
