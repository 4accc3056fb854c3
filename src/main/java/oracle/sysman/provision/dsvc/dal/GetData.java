package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A uniform fetch entry point. What arg means depends on the implementation, and some
 * implementations ignore it.
 */
public interface GetData
{
    /**
     * 
     * @param conn
     *            connection
     * @param arg
     *            optional argument
     * @return the fetched data
     * @throws SQLException
     **/
    public Object getData(Connection conn, Object arg) throws SQLException;
}
