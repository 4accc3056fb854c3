/*
 * Reads the custom tagged properties of deployment instances from the database and turns each row
 * into a TaggedPropertyImpl, either for one instance matched by name or for many instances matched
 * by GUID. Both queries select the same property columns in the same order and sort by tag_order,
 * so each result list comes back in tag order. The two methods share no state. Each one prepares,
 * runs and closes its own statement on the caller's connection, and neither commits.
 */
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

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.inst.TaggedProperty;
import oracle.sysman.provision.dsvc.impl.inst.TaggedPropertyImpl;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data Access Object for retrieving tagged properties for a deployment instance.
 */
public class GetTaggedProperties extends DataAccessObject
{
    /**
     * This method retrieves the tagged properties for a deployment instance and returns
     * an iterator for it.
     *
     * @param conn
     *            Database connection
     * @param deploymentInstance
     *            The instance for which tagged properties need to be retrieved.
     * @return Iterator over the tagged properties of <code>deploymentInstance</code>
     * @throws SQLException
     *             if any database error occurs.
     */
    public Iterator<? extends TaggedProperty> getTaggedProperties(Connection conn,
            DeploymentInstance deploymentInstance) throws SQLException
    {
        // Starts empty so that a null instance, or an instance with no matching rows, yields an
        // empty iterator rather than null.
        List<TaggedPropertyImpl> taggedProperties = new ArrayList<TaggedPropertyImpl>();

        if (deploymentInstance != null) {
            PreparedStatement stmt = null;
            ResultSet set = null;
            try {

                // Joins the property table to the instance table because the instance is matched
                // by name while properties are keyed by GUID; the GUID in column 1 is never read
                // here, so property data starts at column 2.
                String instSql = "SELECT mgmt_dsvc_depl_instances.depl_instance_guid, "
                                 + "property_path, property_value, tag_order, "
                                 + "property_display_name_res, property_display_name_id, "
                                 + "property_def_display_name, "
                                 + "property_desc_res, property_desc_id, "
                                 + "property_def_desc "
                                 + "FROM mgmt_dsvc_dinst_custom_props, mgmt_dsvc_depl_instances "
                                 + "WHERE mgmt_dsvc_depl_instances.depl_instance_guid = "
                                 + "mgmt_dsvc_dinst_custom_props.depl_instance_guid "
                                 + "AND mgmt_dsvc_depl_instances.depl_instance_name = :1 "
                                 + "ORDER BY tag_order";
                stmt = conn.prepareStatement(instSql);
                // Binds the instance name to the single placeholder at position 1.
                stmt.setString(1, deploymentInstance.getName());

                set = stmt.executeQuery();

                while (set.next()) {
                    String propertyPath = set.getString(2);
                    String value = set.getString(3);
                    // getInt returns 0 when tag_order is SQL NULL, so such rows carry order 0.
                    int order = set.getInt(4);

                    // resource details for display name
                    String dispNameResource = set.getString(5);
                    String dispNameResourceKey = set.getString(6);
                    String dispNameDefault = set.getString(7);
                    LocalizableStringResource dispName = null;
                    // A localizable display name is built only when the resource column is set;
                    // otherwise dispName stays null even if the key or default text is present in
                    // the row.
                    if (dispNameResource != null) {
                        dispName = LocalizableStringResource.getInstance(dispNameResource, dispNameResourceKey,
                                                                         dispNameDefault);
                    }

                    // resource details for description
                    String descResource = set.getString(8);
                    String descResourceKey = set.getString(9);
                    String descDefault = set.getString(10);
                    LocalizableStringResource desc = null;
                    // Same rule for the description: a null resource column leaves desc null
                    // regardless of the key and default columns.
                    if (descResource != null) {
                        desc = LocalizableStringResource.getInstance(descResource, descResourceKey, descDefault);
                    }

                    CanonicalPath path = CanonicalPath.getInstance(propertyPath);
                    path.getName();

                    TaggedPropertyImpl taggedProperty = new TaggedPropertyImpl(propertyPath, value, order,
                                                                               dispName, desc);
                    taggedProperties.add(taggedProperty);
                }

            }
            finally {
                // Closes statement and result set whether or not the query or the row mapping
                // throws.
                JDBCUtil.close(stmt, set);
            }
        }
        return taggedProperties.iterator();
    }

    /**
     * This method retrieves the tagged properties for a set of deployment instances and returns
     * them mapped by deployment instance GUID.
     *
     * @param conn
     *            Database connection
     * @param DeplInstGUIDList
     *            The GUIDs of the deployment instances for whom tagged properties need to be retrieved.
     * @return A Map from each deployment instance GUID to the list of its tagged properties
     * @throws SQLException
     *             if any database error occurs.
     */
    public Map<String, List<TaggedPropertyImpl>> getTaggedPropertiesForGuids(Connection conn,
            Iterator<String> DeplInstGUIDList) throws SQLException
    {

        // Keyed by GUID; every requested GUID gets an entry, so a GUID with no property rows maps
        // to an empty list rather than being absent.
        Map<String, List<TaggedPropertyImpl>> taggedPropsMap = new HashMap<String, List<TaggedPropertyImpl>>();

        List<String> guidsList = null;

        // Returns early with an empty map and runs no query, because an empty IN list would not be
        // valid SQL.
        if (!DeplInstGUIDList.hasNext()) {
            return taggedPropsMap;
        }
        // The caller's iterator can be walked only once, so its GUIDs are copied here for the
        // later binding pass.
        guidsList = new ArrayList<String>();

        StringBuffer sql = new StringBuffer();

        sql.append("SELECT depl_instance_guid, ");
        sql.append("property_path, property_value, tag_order, ");
        sql.append("property_display_name_res, property_display_name_id, ");
        sql.append("property_def_display_name, ");
        sql.append("property_desc_res, property_desc_id, ");
        sql.append("property_def_desc ");
        sql.append("FROM mgmt_dsvc_dinst_custom_props ");
        sql.append("WHERE  depl_instance_guid IN  ( ");
        // Appends one placeholder per GUID with a separator only between them; for GUIDs a, b and
        // c the clause reads IN ( ?, ?, ? ). A duplicate GUID adds a second placeholder but still
        // ends up with a single map key.
        while (DeplInstGUIDList.hasNext()) {
            String guid = DeplInstGUIDList.next();
            guidsList.add(guid);
            // Pre-seeding each list is what lets the row loop call get(guid).add without a null
            // check.
            taggedPropsMap.put(guid, new ArrayList<TaggedPropertyImpl>());
            sql.append("?");
            if (DeplInstGUIDList.hasNext()) {
                sql.append(", ");
            }
        }
        sql.append(" ) ");
        sql.append("ORDER BY tag_order ");

        // Replaces the exhausted caller iterator with one over the copy, so the bind loop sees the
        // same GUIDs in the same order as the placeholders.
        DeplInstGUIDList = guidsList.iterator();

        PreparedStatement stmt = null;
        ResultSet set = null;
        try {
            stmt = conn.prepareStatement(sql.toString());
            int cntr = 1;
            while (DeplInstGUIDList.hasNext()) {
                String guid = DeplInstGUIDList.next();
                // Placeholders are numbered from 1, so the n-th GUID binds to index n.
                stmt.setString(cntr++, guid);
            }
            DeplInstGUIDList = guidsList.iterator();
            set = stmt.executeQuery();
            while (set.next()) {
                // Unlike the single-instance query, column 1 is used here to choose which list
                // receives the row.
                String guid = set.getString(1);
                String propertyPath = set.getString(2);
                String value = set.getString(3);
                int order = set.getInt(4);

                // resource details for display name
                String dispNameResource = set.getString(5);
                String dispNameResourceKey = set.getString(6);
                String dispNameDefault = set.getString(7);
                LocalizableStringResource dispName = null;
                if (dispNameResource != null) {
                    dispName = LocalizableStringResource.getInstance(dispNameResource, dispNameResourceKey,
                                                                     dispNameDefault);
                }

                // resource details for description
                String descResource = set.getString(8);
                String descResourceKey = set.getString(9);
                String descDefault = set.getString(10);
                LocalizableStringResource desc = null;
                if (descResource != null) {
                    desc = LocalizableStringResource.getInstance(descResource, descResourceKey, descDefault);
                }

                CanonicalPath path = CanonicalPath.getInstance(propertyPath);
                path.getName();

                TaggedPropertyImpl taggedProperty = new TaggedPropertyImpl(propertyPath, value, order, dispName,
                                                                           desc);
                // Rows arrive sorted by tag_order across all GUIDs, so each per-GUID list keeps
                // tag order.
                taggedPropsMap.get(guid).add(taggedProperty);
            } // end of while rs .next
        }
        finally {
            JDBCUtil.close(stmt, set);
        }
        // lists of tagged properties keyed by guid
        return taggedPropsMap;
    }

}
