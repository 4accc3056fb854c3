/*
 * Searches deployment instances by optional package URN, operation name, status and last-updated
 * time. The non-null criteria become AND-ed conditions in a ConditionGroup, which generates both
 * the SQL text and its ordered bind values. The values are bound by type, and the query is run.
 * Each row is mapped to a DeploymentInstanceInfo, and finally targets and tagged properties for
 * all found GUIDs are fetched in two batch calls and attached to each instance.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.dlib.api.LibraryRuntimeException;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.search.Condition;
import oracle.sysman.provision.dsvc.api.search.ConditionGroup;
import oracle.sysman.provision.dsvc.impl.info.DeploymentInstanceInfo;
import oracle.sysman.provision.dsvc.impl.inst.TaggedPropertyImpl;
import oracle.sysman.provision.dsvc.util.ScheduleHelper;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

public class GetDeploymentInstances
{
    /**
     * Shared logger used to warn about rows that are skipped because their instance object could
     * not be built.
     */
    private static Log4jLogger LOGGER = Log4jLogger.getLogger("dsvc.engine");

    /**
     * Each null argument adds no condition. Package URN and operation name are matched with LIKE,
     * so they may carry SQL wildcards. Status must be equal, and the timestamp keeps only
     * instances updated after it.
     */
    public Iterator<? extends DeploymentInstance> getDeploymentInstances(final Connection c, final String packageURN,
            final String operationName, final BaseInstance.StatusCode sCode, final Timestamp tStamp) throws SQLException
    {
        ConditionGroup conditionGroup = new ConditionGroup();
        conditionGroup.setLogicalOperator(ConditionGroup.LogicalOperator.LOGIC_AND);

        if (packageURN != null)
        {
            Condition condition = new Condition(Condition.Attribute.ATTRIB_PKG_URN,
                    Condition.RelationalOperator.OPERATOR_LIKE, packageURN);
            conditionGroup.addCondition(condition);
        }

        if (operationName != null)
        {
            Condition condition = new Condition(Condition.Attribute.ATTRIB_OPERATION_NAME,
                    Condition.RelationalOperator.OPERATOR_LIKE, operationName);
            conditionGroup.addCondition(condition);
        }

        if (sCode != null)
        {
            Condition condition = new Condition(Condition.Attribute.ATTRIB_STATUS,
                    Condition.RelationalOperator.OPERATOR_EQUALS, sCode);
            conditionGroup.addCondition(condition);
        }

        if (tStamp != null)
        {
            Condition condition = new Condition(Condition.Attribute.ATTRIB_LAST_UPDATED_ON,
                    Condition.RelationalOperator.OPERATOR_AFTER, tStamp);
            conditionGroup.addCondition(condition);
        }

        // The AND group is wrapped in an outer group, and that outer group is what generates the
        // final query.
        ConditionGroup filter = new ConditionGroup();
        filter.addConditionGroup(conditionGroup);

        List<? extends DeploymentInstance> instanceList = getDeploymentInstances(c, filter);

        if (instanceList != null)
        {
            return instanceList.iterator();
        }

        return null;
    }

    /**
     * Runs a search described by a ConditionGroup. The group's generated list must end with the
     * SQL text, with its bind values before it in placeholder order.
     */
    public List<? extends DeploymentInstance> getDeploymentInstances(final Connection conn, ConditionGroup filter)
            throws SQLException
    {
        PreparedStatement stmt = null;
        String sql = null;
        try
        {
            List inParams = filter.generateSqlQuery();
            /*
             * the last parameter in the above list is the sql query.
             * This method extracts the query and closes the prepared statement.
             */
            int lastElemIndex = inParams.size() - 1;
            // After the SQL is removed, the list holds only bind values. For example, a
            // three-element list leaves two values to bind at positions 1 and 2.
            sql = (String) inParams.remove(lastElemIndex);

            stmt = conn.prepareStatement(sql);
            // Substitute the values in the statement.
            substituteParams(stmt, inParams);
            List<? extends DeploymentInstance> instances = executeQueryAndGetDeploymentInstances(stmt);
            return instances;
        }
        catch (SQLException sqe)
        {
            // SQL errors from preparing, binding or querying are wrapped in DALException with the
            // original as its cause.
            throw new DALException("Error while getting instances from repository", sqe);
        }
        finally
        {
            // Only the statement is closed here; the result set is opened and closed inside the
            // query helper.
            JDBCUtil.close(stmt);
        }
    }

    /**
     * Binds values at 1-based positions in list order, choosing the setter by runtime type. A
     * status code is bound as its integer code. For example, ["ora%", StatusCode, Timestamp] binds
     * a string at 1, an int at 2 and a timestamp at 3. Objects of any other type are skipped and
     * use no position.
     */
    void substituteParams(PreparedStatement stmt, List inParams) throws SQLException
    {
        int index = 1;
        for (Object obj : inParams)
        {
            if (obj instanceof String)
            {
                stmt.setString(index++, (String) obj);
            }

            if (obj instanceof Integer)
            {
                stmt.setInt(index++, (Integer) obj);
                continue;
            }

            if (obj instanceof Timestamp)
            {
                stmt.setTimestamp(index++, (Timestamp) obj);
                continue;
            }

            if (obj instanceof BaseInstance.StatusCode)
            {
                stmt.setInt(index++, ((BaseInstance.StatusCode) obj).getCode());
            }
        }
    }

    /**
     * Reads rows by column position, so the generated query must return the same twenty columns in
     * the same order as the single-instance query.
     */
    List<? extends DeploymentInstance> executeQueryAndGetDeploymentInstances(PreparedStatement stmt) throws SQLException
    {
        List<DeploymentInstanceInfo> instanceList = new ArrayList<DeploymentInstanceInfo>();
        Map<String, DeploymentInstanceInfo> instanceMap = new HashMap<String, DeploymentInstanceInfo>();
        ResultSet rSet = null;
        try
        {
            rSet = stmt.executeQuery();
            while (rSet.next())
            {
                String instGuid = rSet.getString(1);
                String instName = rSet.getString(2);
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
                Schedule instSchedule = ScheduleHelper.StringToSchedule(instScheduleString);
                String stagingArea = rSet.getString(17);
                rSet.getString(18);//cloneprops
                boolean enableEmail = Boolean.parseBoolean(rSet.getString(19));
                // The fully specified flag is true only when column 20 holds exactly "T".
                boolean isFullySpecified = rSet.getString(20).equals("T");

                DeploymentInstanceInfo dInst = null;
                // A row whose instance cannot be built because of a library or deployment service
                // error is logged and left out, and the scan continues with the next row.
                try
                {
                    dInst = new DeploymentInstanceInfo(instName, instGuid, pkgUrn, operName, createdBy, created, started,
                            lastUpdated, completed, BaseInstance.StatusCode.enumValueOf(status), instSchedule,
                            parentInstGuid, creatorInstName, stagingArea, enableEmail, isFullySpecified);
                    // The list keeps row order for the caller, while the map keys each instance by
                    // GUID for the batch lookups below. If two rows share a GUID, the list holds
                    // both but only the later one is in the map.
                    instanceList.add(dInst);
                    instanceMap.put(instGuid, dInst);
                }
                catch (LibraryRuntimeException lre)
                {
                    LOGGER.warn("Ignoring deployment instnace: " + instName, lre);
                }
                catch (DeploymentServiceException dse)
                {
                    LOGGER.warn("Ignoring deployment instnace: " + instName, dse);
                }
            }

            // When no instance was built, the two batch lookups are skipped and an empty list is
            // returned.
            if (instanceList.size() > 0)
            {
                Map<String, List<TargetPropertyValue>> targetsMap = DepSvcDataSource.instance().getTargetsForInstance(
                        instanceMap.keySet().iterator());
                Map<String, List<TaggedPropertyImpl>> tagProps = DepSvcDataSource.instance().getTaggedProperties(
                        instanceMap.keySet().iterator());

                Iterator<String> guids = instanceMap.keySet().iterator();
                while (guids.hasNext())
                {
                    String guid = guids.next();
                    // Both batch maps are expected to hold an entry for every GUID passed in. Any
                    // exception here is caught below and wrapped in DALException.
                    instanceMap.get(guid).setTargets(targetsMap.get(guid).iterator());
                    instanceMap.get(guid).setTaggedProperties(tagProps.get(guid).iterator());
                }
            }
        }
        catch (Exception ex)
        {
            throw new DALException("Error creating instance", ex);
        }
        finally
        {
            // The result set is closed on every path; the caller closes the statement.
            JDBCUtil.close(rSet);
        }

        return instanceList;
    }
}
