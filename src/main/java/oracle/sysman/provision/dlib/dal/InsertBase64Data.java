/*
 * Writes base64 data to the repository in three stages. createBase64Data inserts a header row with
 * size zero under a fresh GUID. insertBase64Chunk stores numbered chunk rows of up to 32 strings
 * each. updateBase64Data records the digest, checksum and final size on the header. Each stage
 * commits its own statement, so earlier stages stay committed if a later one fails.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class InsertBase64Data extends DataAccessObject {

    /**
     * Obtains a GUID from the data source, inserts the header under it, and returns it for the
     * chunk and update calls.
     */
    public String createBase64Data(BaseDataSource dataSource) throws SQLException {
        try {
            String guid = dataSource.getSysGUID();
            createBase64Data(dataSource, guid);
            return guid;
        }
        catch (SQLException e) {
            dataSource.rollback();
            throw e;
        }
    }

    void createBase64Data(BaseDataSource dataSource, String guid) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt =
                    dataSource
                        .getConnection()
                        .prepareStatement("insert into mgmt_dlib_base64_data ( data_guid , data_size ) values ( :1 , :2 )");
            stmt.setString(1, guid);
            // The size starts at 0 and is replaced with the real total by updateBase64Data.
            stmt.setInt(2, 0);
            stmt.executeUpdate();
            dataSource.commit();
        }
        catch (SQLException e) {
            dataSource.rollback();
            throw e;
        }
        finally {
            closeStatement(stmt);
        }
    }

    /**
     * chunk is this row's sequence number under guid.
     */
    void insertBase64Chunk(StorageDataSource dataSource, String guid, int chunk, ArrayList<String> data)
                                                                                                        throws SQLException {
        // a chunk row holds at most 32 data pieces
        if (data.size() > 32) {
            throw new ArrayIndexOutOfBoundsException();
        }
        PreparedStatement stmt = null;
        try {
            stmt = dataSource.getConnection().prepareStatement(Base64RepositoryOutputStream.INSERT_SQL);
            stmt.setString(1, guid);
            stmt.setInt(2, chunk);
            // All 32 data slots, parameters 3 to 34, are always bound. Pieces beyond data.size()
            // become SQL NULL: for example, 5 pieces fill parameters 3 to 7 and leave 8 to 34
            // null.
            for (int i = 0; i < 32; ++i) {
                int index = i + 3;
                if (i < data.size()) {
                    stmt.setString(index, data.get(i));
                }
                else {
                    stmt.setNull(index, Types.VARCHAR);
                }
            }
            stmt.executeUpdate();
            dataSource.commit();
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
        }
    }

    /**
     * The bind order follows the statement: digest, checksum, size, and then the guid in the WHERE
     * clause.
     */
    void updateBase64Data(BaseDataSource ds, String guid, long crc, String digest, long size) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt =
                    ds
                        .getConnection()
                        .prepareStatement("UPDATE MGMT_DLIB_BASE64_DATA set DIGEST = :1, CHECKSUM = :2, DATA_SIZE = :3 WHERE DATA_GUID = :4");
            stmt.setString(1, digest);
            stmt.setLong(2, crc);
            stmt.setLong(3, size);
            stmt.setString(4, guid);
            stmt.executeUpdate();
            ds.commit();
        }
        catch (SQLException ex) {
            throw ex;
        }
        finally {
            closeStatement(stmt);
        }
    }

}
