/*
 * Loads one deployment instance from MGMT_DSVC_DEPL_INSTANCES, either by name as a lightweight
 * DeploymentInstanceInfo or by GUID as a fully populated DeploymentInstanceImpl. Both lookups
 * append a single bind condition to the shared SQL and read the same twenty columns by position.
 * Both use only the first matching row and return null when nothing matches. The GUID lookup also
 * loads library properties for the instance's config GUID, and after the statement is closed it
 * asks DepSvcDataSource for modified step attributes.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.dlib.impl.DeploymentInstanceProperties;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.impl.info.DeploymentInstanceInfo;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.util.ScheduleHelper;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetDeploymentInstance
{
    //Order is important here.  Columns are read by index, so any change to this string
    // needs to change the code also.
    String SQL = "SELECT D.DEPL_INSTANCE_GUID, D.DEPL_INSTANCE_NAME, D.OPERATION_NAME, D.CONFIG_DATA_GUID, D.PACKAGE_URN, D.CREATED_BY, D.CREATED, D.STARTED, D.COMPLETED, D.LAST_UPDATED, D.OMS_GUID, D.PARENT_DEPL_INSTANCE_GUID, D.CREATOR_DEPL_INSTANCE_NAME, D.CONFIG_DATA_PATH, D.STATUS, D.DEPL_INST_SCHEDULE, D.STAGING_AREA, D.CLONE_PROPS, D.ENABLE_EMAIL, D.IS_FULLY_SPECIFIED FROM MGMT_DSVC_DEPL_INSTANCES D WHERE  D.DELETED <> 'T' ";

    /**
     * Finds a row by exact DEPL_INSTANCE_NAME among rows whose DELETED flag is not 'T'. It builds
     * a DeploymentInstanceInfo from that row, or returns null when no row matches.
     */
    public DeploymentInstanceInfo getDeploymentInstanceFromName(final Connection c, String instName) throws SQLException
    {
        DeploymentInstanceInfo dInst = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        try
        {
            String sql = SQL + " AND D.DEPL_INSTANCE_NAME = :1 ";

            pStmt = c.prepareStatement(sql);
            // The name is bound rather than concatenated, so quotes in a name cannot change the
            // query text.
            pStmt.setString(1, instName);

            rSet = pStmt.executeQuery();

            // Only the first matching row is read; any further rows with the same name are
            // ignored.
            if (rSet.next())
            {
                String instGuid = rSet.getString(1);
                instName = rSet.getString(2);
                String operName = rSet.getString(3);
                rSet.getString(4);//propGuid
                String pkgUrn = rSet.getString(5);
                String createdBy = rSet.getString(6);
                Timestamp created = rSet.getTimestamp(7);
                Timestamp started = rSet.getTimestamp(8);
                Timestamp completed = rSet.getTimestamp(9);
                Timestamp lastUpdated = rSet.getTimestamp(10);
                rSet.getString(11);//omsGUID
                String parentInstGuid = rSet.getString(12);
                String creatorInstName = rSet.getString(13);

                rSet.getString(14);//path
                int status = rSet.getInt(15);
                String instScheduleString = rSet.getString(16);
                // The stored schedule text is turned into a Schedule object by ScheduleHelper
                // before it is passed to the constructor.
                Schedule instSchedule = ScheduleHelper.StringToSchedule(instScheduleString);
                String stagingArea = rSet.getString(17);
                rSet.getString(18);//cloneProps
                // Boolean.parseBoolean yields true only for "true" in any letter case; null or any
                // other text gives false.
                boolean enableEmail = Boolean.parseBoolean(rSet.getString(19));
                // The instance counts as fully specified only when the column holds exactly "T";
                // for example "t" or "Y" gives false.
                boolean isFullySpecified = rSet.getString(20).equals("T");

                dInst = new DeploymentInstanceInfo(instName, instGuid, pkgUrn, operName, createdBy, created, started,
                        lastUpdated, completed, BaseInstance.StatusCode.enumValueOf(status), instSchedule, parentInstGuid,
                        creatorInstName, stagingArea, enableEmail,isFullySpecified);
            }

        }
        catch (Exception ex)
        {
            // Every failure in the block is wrapped in DALException with the original as its
            // cause, including SQL errors and status or schedule conversion errors.
            throw new DALException("Error creating instance", ex);
        }
        finally
        {
            // The statement and result set are closed whether the lookup succeeded, found nothing
            // or threw.
            JDBCUtil.close(pStmt, rSet);
        }

        return dInst;
    }

    /**
     * Finds a row by DEPL_INSTANCE_GUID and fills a DeploymentInstanceImpl through its setters.
     * Unlike the name lookup, it also carries the config GUID, OMS GUID, clone flag, library
     * properties and path.
     */
    public DeploymentInstanceImpl getDeploymentInstanceFromGuid(final Connection c, String instGuid) throws SQLException
    {
        String sql = SQL + " AND D.DEPL_INSTANCE_GUID = :1 ";

        DeploymentInstanceImpl dInst = null;
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        try
        {
            pStmt = c.prepareStatement(sql);
            pStmt.setString(1, instGuid);

            rSet = pStmt.executeQuery();

            if (rSet.next())
            {
                instGuid = rSet.getString(1);
                String instName = rSet.getString(2);
                String operName = rSet.getString(3);
                String propGuid = rSet.getString(4);
                String pkgUrn = rSet.getString(5);
                String createdBy = rSet.getString(6);
                Timestamp created = rSet.getTimestamp(7);
                Timestamp started = rSet.getTimestamp(8);
                Timestamp completed = rSet.getTimestamp(9);
                Timestamp lastUpdated = rSet.getTimestamp(10);
                String omsGUID = rSet.getString(11);
                String parentInstGuid = rSet.getString(12);
                String creatorInstName = rSet.getString(13);

                String path = rSet.getString(14);
                int status = rSet.getInt(15);
                String instScheduleString = rSet.getString(16);
                Schedule instSchedule = ScheduleHelper.StringToSchedule(instScheduleString);
                String stagingArea = rSet.getString(17);
                String clonePropsString = rSet.getString(18);
                boolean cloneProps = false;
                boolean enableEmail = Boolean.parseBoolean(rSet.getString(19));
                // The clone flag is true for "T", "Y", "t" or "y"; null and every other value
                // leave it false.
                if ("T".equals(clonePropsString) || "Y".equals(clonePropsString) || "t".equals(clonePropsString)
                        || "y".equals(clonePropsString))
                {
                    cloneProps = true;
                }
                dInst = new DeploymentInstanceImpl(instName, pkgUrn, operName);
                dInst.setInternalGUID(instGuid);
                dInst.setConfigPropGUID(propGuid);
                dInst.setCreatedBy(createdBy);
                dInst.setStarted(started);
                dInst.setCreatedOn(created);
                dInst.setCompleted(completed);
                dInst.setLastUpdated(lastUpdated);
                dInst.setOmsGUID(omsGUID);
                dInst.setStatusCodeOnly(BaseInstance.StatusCode.enumValueOf(status));
                dInst.setSchedule(instSchedule);
                dInst.setStagingArea(stagingArea);
                dInst.setCloneProps(cloneProps);
                dInst.setEmail(enableEmail);

                // The library properties are looked up by the config property GUID from column 4
                // and then attached to the instance.
                DeploymentInstanceProperties dip = LibraryAccessUtil.getDepInstProperties(propGuid);

                dInst.setDeploymentInstanceProperties(dip);

                dInst.setParentDeploymentInstanceGuid(parentInstGuid);
                dInst.setCreatorDeploymentInstanceName(creatorInstName);
                // The path is set last, after the properties have been attached, because this
                // setter also updates the instance's properties.
                dInst.setPathAndUpdateProperties(path);
            }
        }
        catch (Exception ex)
        {
            throw new DALException("Error creating instance", ex);
        }
        finally
        {
            JDBCUtil.close(pStmt, rSet);
        }

        // This call runs after the result set and statement have been closed, and only when a row
        // was found. Its failures are wrapped in DALException the same way as failures in the row
        // mapping.
        try
        {
            if (dInst != null) DepSvcDataSource.instance().getModifiedStepsAttributes(instGuid, dInst.getOperation());
        }
        catch (Exception ex)
        {
            throw new DALException("Error creating instance", ex);
        }

        return dInst;
    }

}
