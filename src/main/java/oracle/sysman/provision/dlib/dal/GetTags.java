/*
 * Collects the tag values attached to one library entity by joining the tag and entity tables on
 * entity GUID and matching the entity's URN.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.dlib.api.LibraryEntity;

public class GetTags extends DataAccessObject {

    List<String> getTags(Connection conn, LibraryEntity<?> entity) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt =
                    conn
                        .prepareStatement("select a.tag_value "
                                + " from mgmt_dlib_tags a, mgmt_dlib_entities b where a.entity_guid = b.entity_guid "
                                + " and b.urn = :1");
            // The URN is compared as text against the stored urn column, so it must match that
            // form exactly.
            stmt.setString(1, entity.getURN().toString());
            rs = stmt.executeQuery();
            // An entity with no tags yields an empty list rather than null.
            ArrayList<String> list = new ArrayList<String>();
            while (rs.next()) {              
                list.add(rs.getString(1));
            }
            return list;
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
            closeResultSet(rs);
        }

    }

}
