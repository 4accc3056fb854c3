package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object to retrieve targets for a deployment instance.
 */
public class GetTargets extends DataAccessObject
{
    /**
     * This method retrieves the targets for a deployment instance and returns
     * an iterator for it.
     *
     * @param conn
     *            Database connection
     * @param deploymentInstance
     *            The instance for which targets need to be retrieved.
     * @return Iterator over the target property values of <code>deploymentInstance</code>
     * @throws SQLException
     *             if any database error occurs.
     */
    public Iterator<TargetPropertyValue> getTargetsForInstance(Connection conn, DeploymentInstance deploymentInstance)
            throws SQLException
    {
        // A null instance gives an empty iterator, never null.
        List<TargetPropertyValue> targets = new ArrayList<TargetPropertyValue>();
        if (deploymentInstance != null) {
            PreparedStatement stmt = null;
            ResultSet set = null;
            try {

                // There is no ORDER BY, so the order of targets is whatever the database returns.
                String instSql = "select TARGET_NAME, TARGET_TYPE from MGMT_DSVC_DINST_TARGETS, MGMT_DSVC_DEPL_INSTANCES  where MGMT_DSVC_DINST_TARGETS.DEPL_INSTANCE_GUID =  MGMT_DSVC_DEPL_INSTANCES.DEPL_INSTANCE_GUID AND  MGMT_DSVC_DEPL_INSTANCES.DEPL_INSTANCE_NAME = :1 ";
                stmt = conn.prepareStatement(instSql);
                stmt.setString(1, deploymentInstance.getName());
                set = stmt.executeQuery();
                while (set.next()) {
                    String targetName = set.getString(1);
                    String targetType = set.getString(2);
                    TargetPropertyValue target = new TargetPropertyValue(targetName, targetType);
                    targets.add(target);
                }
            }
            finally {
                JDBCUtil.close(stmt, set);
            }
        }
        return targets.iterator();
    }

    /**
     * This method retrieves the targets for a set of deployment instances and returns
     * them mapped by deployment instance GUID.
     *
     * @param conn
     *            Database connection
     * @param depInstGUIDs
     *            The GUIDs of the deployment instances for whom targets need to be retrieved.
     * @return A Map from each deployment instance GUID to the list of its target property values
     * @throws SQLException
     *             if any database error occurs.
     */
    public Map<String, List<TargetPropertyValue>> getTargetsForGuids(Connection conn, Iterator<String> depInstGUIDs)
            throws SQLException
    {
        // Every requested GUID is pre-filled with an empty list, so GUIDs without targets still
        // map to an empty list.
        Map<String, List<TargetPropertyValue>> targetsMap = new HashMap<String, List<TargetPropertyValue>>();

        List<String> guidsList = null;

        // An empty input returns an empty map, because "IN ( )" with no values is not valid SQL.
        if (!depInstGUIDs.hasNext()) {
            return targetsMap;
        }
        guidsList = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT depl_instance_guid, ");
        sql.append("target_name, target_type ");
        sql.append("FROM  mgmt_dsvc_dinst_targets ");
        sql.append("WHERE depl_instance_guid IN ( ");
        // One "?" per GUID; the GUIDs are kept in a list so they can be bound in the same order.
        while (depInstGUIDs.hasNext()) {
            String guid = depInstGUIDs.next();
            guidsList.add(guid);
            targetsMap.put(guid, new ArrayList<TargetPropertyValue>());
            sql.append("?");
            if (depInstGUIDs.hasNext()) {
                sql.append(", ");
            }
        }
        sql.append(" )");

        depInstGUIDs = guidsList.iterator();
        PreparedStatement stmt = null;
        ResultSet set = null;

        try {
            stmt = conn.prepareStatement(sql.toString());
            // Indexes start at 1 and match the placeholder order.
            int cntr = 1;
            while (depInstGUIDs.hasNext()) {
                String guid = depInstGUIDs.next();
                stmt.setString(cntr++, guid);
            }
            depInstGUIDs = guidsList.iterator();
            set = stmt.executeQuery();

            while (set.next()) {
                String guid = set.getString(1);
                String targetName = set.getString(2);
                String targetType = set.getString(3);
                TargetPropertyValue target = new TargetPropertyValue(targetName, targetType);
                // Rows only carry GUIDs from the IN list, so the lookup always finds a list.
                targetsMap.get(guid).add(target);
            }
        }
        finally {
            JDBCUtil.close(stmt, set);
        }
        return targetsMap;
    }
}
