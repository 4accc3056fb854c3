/*
 * Looks up the row in MGMT_DSVC_CLOB_DATA with the given GUID and returns its XML column as a
 * stream, or null when no row matches. On an Oracle result set it returns the CLOB's ASCII stream.
 * Otherwise it wraps the column's bytes in memory. The statement and result set are closed before
 * the caller receives the stream.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetCLOBData extends DataAccessObject
{
    /**
     * @param conn
     *            connection to oms repository, source is closed by caller.
     * @param guid
     *            the unique identifier of the target clob data file.
     * @return InputStream for the file
     * @throws SQLException,
     *             IOException
     */
    public InputStream getCLOBData(Connection conn, String guid) throws SQLException, IOException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            String query = "SELECT D.DATA_GUID, D.XML.getClobVal() FROM MGMT_DSVC_CLOB_DATA D WHERE D.DATA_GUID = :1";
            stmt = conn.prepareStatement(query);
            stmt.setString(1, guid);
            rs = stmt.executeQuery();
            // Only the first matching row is read.
            if (rs.next())
            {
                if (rs instanceof OracleResultSet)
                {
                    OracleResultSet ors = (OracleResultSet)rs;
                    CLOB clob = ors.getCLOB(2);
                    // The finally block has already closed stmt and rs by the time the caller
                    // reads this stream. The caller keeps conn open while reading.
                    return clob.getAsciiStream();
                }
                else
                {
                    // This path reads the whole value into memory at once.
                    return new ByteArrayInputStream(rs.getBytes(2));
                }
            }
            else
                return null;
        }
        catch (SQLException ex)
        {
            throw ex;
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }
}
