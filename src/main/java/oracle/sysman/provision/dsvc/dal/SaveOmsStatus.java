package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Serializes the status of the "OMS" side of the deployment service.
 */
public class SaveOmsStatus extends DataAccessObject {

    /**
     * Constructor to create a new data access object.
     */
    public SaveOmsStatus() {
    }

    /**
     * Retrieve the OMS GUID.  If the GUID does not exist, create a new one.
     *
     * @param conn connection
     * @param hostURL Host URL
     * @param status Status to be saved
     * @return GUID for the OMS
     * @throws SQLException if an error occurs.
     */
    public String saveOmsStatus(Connection conn, String hostURL,
                                String status)
        throws SQLException {
        PreparedStatement update = null;
        PreparedStatement query = null;
        PreparedStatement insert = null;

        ResultSet rs = null;
        String omsGUID;
        try {
            // Check to find the match of OMS GUID
            query = conn.prepareStatement("SELECT OMS_GUID FROM MGMT_DSVC_OMS_STATUS WHERE HOST_URL = :1");
            query.setString(1, hostURL);
            // Rows are looked up by HOST_URL, and only the first matching row is used.
            rs = query.executeQuery();

            // Update or Insert the OMS GUID in the table
            if (rs.next()) {
                omsGUID = rs.getString(1);
                
                // generate a new GUID if none is stored
                if(omsGUID == null){
                    omsGUID = DepSvcDataSource.instance().getGUID();
                }
                 
                // An existing host keeps its stored GUID. Only STATUS and LAST_UPDATED change,
                // with the time taken from the database's SYSDATE.
                update = conn.prepareStatement(
                               "UPDATE MGMT_DSVC_OMS_STATUS SET OMS_GUID = :1 " +
                               ", STATUS = :2 " +
                               ", LAST_UPDATED = SYSDATE WHERE HOST_URL = :3");
                // The binds are not set in marker order: :2 is the status and :3 is the host URL.
                update.setString(1, omsGUID);
                update.setString(3, hostURL);
                update.setString(2, status);
                update.executeUpdate();
            } else { // Insert the GUID in the DB
                // A host seen for the first time gets a fresh GUID.
                omsGUID = DepSvcDataSource.instance().getGUID();
                insert =
                        conn.prepareStatement("INSERT INTO MGMT_DSVC_OMS_STATUS " +
                                              "( OMS_GUID, HOST_URL, STATUS , LAST_UPDATED ) " +
                                              "VALUES ( :1 , :2 , :3 , SYSDATE )");
                insert.setString(1, omsGUID);
                insert.setString(2, hostURL);
                insert.setString(3, status);
                insert.executeUpdate();
            }

            conn.commit();

        } catch (SQLException e) {
            DepSvcDataSource.performRollback(conn, e);
            throw e; // rethrow the exception
        } catch (Exception e) {
            // Exceptions other than SQLException are wrapped in DALException; the rollback applies
            // only to the SQLException path.
            throw new DALException(e);
        } finally {
            JDBCUtil.close(update);
            JDBCUtil.close(insert);
            JDBCUtil.close(query);
            JDBCUtil.close(rs);
        }
        // The returned GUID is the one now stored for this host URL.
        return omsGUID;
    }
}
