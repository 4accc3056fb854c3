package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Saves the targets for the deployment instance to MGMT_DSVC_DINST_TARGETS
 * 
 */
public class SaveTargets {

    private static Log4jLogger LOGGER = Log4jLogger.getLogger(SaveTargets.class);

    /**
     * Saves the target objects contained in the given deployment instance
     * @param conn database connection
     * @param deploymentInstance deployment instance object
     * @throws SQLException
     */
    public void saveTargetsForInstance(Connection conn, DeploymentInstance deploymentInstance) throws SQLException {
        // A null instance or a null internal GUID saves nothing and only logs at debug level.
        String deplInstGUID = null;
        if (deploymentInstance != null) {
            //Get the instance level Properties
            DeploymentInstanceImpl deplInstImpl = (DeploymentInstanceImpl) deploymentInstance;
            deplInstGUID = deplInstImpl.getInternalGUID();
        }

        if (deplInstGUID != null) {
            try {
                List<? extends TargetPropertyValue> targets =
                        LibraryAccessUtil.extractAllUniqueTargets(deploymentInstance.getConfigurationPropertyFolder());
                // A null or empty target list only deletes the previously stored targets.
                if (targets != null && targets.size() > 0) {
                    // Existing targets are removed in the same transaction as the inserts so the
                    // table holds only the current set.
                    PreparedStatement stmt = null;
                    try {
                        stmt =
                                conn
                                        .prepareStatement("insert into "
                                                + "MGMT_DSVC_DINST_TARGETS"
                                                + "(DEPL_INSTANCE_GUID,TARGET_NAME,TARGET_TYPE) values (:1, :2, :3) ");
                        for (TargetPropertyValue target : targets) {
                            String targetName = target.getName();
                            // A null name or type stops the loop before executeBatch, so none of
                            // this batch's rows are written.
                            if (targetName == null) {
                                throw new DALException("Target name shouldn't be null");
                            }

                            String targetType = target.getType();
                            if (targetType == null) {
                                throw new DALException("Target type shouldn't be null");
                            }
                            stmt.setString(1, deplInstGUID);
                            stmt.setString(2, targetName);
                            stmt.setString(3, targetType);
                            stmt.addBatch();
                        }
                        // All targets are inserted in one batch and committed together.
                        deleteTargetsUncommitted(conn, deplInstGUID);
                        stmt.executeBatch();
                        conn.commit();

                    } catch (SQLException sqle) {
                        LOGGER.warn("Unable to save target to deployment instance", sqle);
                        // Roll back the uncommitted delete and inserts, then rethrow the original
                        // SQLException.
                        DepSvcDataSource.performRollback(conn, sqle);
                        throw sqle;
                    } finally {
                        JDBCUtil.close(stmt);
                    }
                } else {
                    deleteTargetsForInstance(conn, deplInstGUID);
                }
            } catch (DeploymentServiceException dse) {
                LOGGER.warn("Unable to get targets from deployment instance (GUID = " + deplInstGUID + ")", dse);
                // Failures extracting targets from the configuration folder are rethrown as
                // DALException.
                throw new DALException("Unable to get targets from deployment instance", dse);
            }

        } else {
            LOGGER.debug("Deployment Instance GUID is null");
        }

    }

    /**
     * Delete targets for the given Deployment Instance ID
     * @param conn database connection
     * @param deplInstGUID the GUID of the deployment instance
     * @throws SQLException
     */
    public void deleteTargetsForInstance(Connection conn, String deplInstGUID) throws SQLException {
        if (deplInstGUID == null) {
            return;
        }
        try {
            deleteTargetsUncommitted(conn, deplInstGUID);
            conn.commit();
        } catch (SQLException sqle) {
            LOGGER.warn("Unable to delete targets for instance " + deplInstGUID, sqle);
            DepSvcDataSource.performRollback(conn, sqle);
            throw sqle;
        }
    }

    private void deleteTargetsUncommitted(Connection conn, String deplInstGUID) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement("delete from " + "MGMT_DSVC_DINST_TARGETS" + " "
                    + "where " + "DEPL_INSTANCE_GUID = :1");
            stmt.setString(1, deplInstGUID);
            stmt.executeUpdate();
        } finally {
            JDBCUtil.close(stmt);
        }
    }
}
