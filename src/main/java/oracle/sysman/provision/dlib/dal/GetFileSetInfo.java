/*
 * Loads the mgmt_dlib_filesets row for one fileset GUID into a new FileSetInfo by assigning its
 * fields directly. Returns null when no row matches.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.FileSetInfo;

public class GetFileSetInfo extends DataAccessObject {

    /**
     * Uses only the first row if more than one matched the GUID. The statement and result set are
     * closed on every exit.
     */
    FileSetInfo getFileSetInfo(Connection conn, String fsGUID) throws SQLException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt =
                    conn
                        .prepareStatement("select fileset_guid, plugin_guid , fileset_size , checksum, digest , "
                                + "status, owner, created_by, last_updated_by, created_on , last_updated from mgmt_dlib_filesets "
                                + "where fileset_guid = :1");
            stmt.setString(1, fsGUID);
            rs = stmt.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // Fields are filled by column index, so the SELECT list and these reads must change
            // together.
            FileSetInfo fs = new FileSetInfo();
            fs.guid = rs.getString(1);
            fs.pluginGUID = rs.getString(2);
            // The size is read as an int, while the checksum is read as a long.
            fs.filesetSize = rs.getInt(3);
            fs.checksum = rs.getLong(4);
            fs.digest = rs.getBytes(5);
            fs.status = rs.getString(6);
            fs.owner = rs.getString(7);
            fs.created_by = rs.getString(8);
            fs.last_updated_by = rs.getString(9);
            fs.created_on = rs.getTimestamp(10);
            fs.last_updated = rs.getTimestamp(11);
            return fs;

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
