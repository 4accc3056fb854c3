/*
 * Loads a service's tests, matched to its target by name and type and ordered by test name, as
 * rows of guid, name, type, collection interval and enabled flag, and writes each row's interval
 * and flag back by guid. save works only on the rows the last load stored, so without a prior load
 * it updates nothing. The client's country and language are kept from the load. A SQL failure in
 * load surfaces as a GenSvcException, while save passes the SQLException through.
 */
package oracle.sysman.eml.gensvc.test.data.ui;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The monitoring tests segment of a service's monitoring settings: the service's tests with
 * their collection interval (minutes) and enabled flag, loaded with the other settings and
 * saved on the same connection.
 */
public class MonitoringTestsBean implements Serializable
{
    private String m_formName;
    private String m_language;
    private String m_country;
    /** One {guid, name, type, interval, enabled} row per test, in name order. */
    private List   m_tests = new ArrayList();

    public void setFormName(String formName)
    {
        m_formName = formName;
    }

    public void load(HttpServletRequest request, Connection conn, String targetName, String targetType)
        throws GenSvcException
    {
        // Splits the client's locale into country and language and delegates to the other load.
        Locale locale = NLSUtil.getClientLocale(request, 1);
        load(locale.getCountry(), locale.getLanguage(), conn, targetName, targetType);
    }

    public void load(String country, String language, Connection conn, String targetName, String targetType)
        throws GenSvcException
    {
        m_country = country;
        m_language = language;
        // Rows are cleared before the query so a reload replaces the previous list; if the query
        // fails, the list keeps only the rows read before the failure.
        m_tests.clear();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            stmt = conn.prepareStatement("SELECT t.TXN_GUID, t.TXN_NAME, t.TXN_TYPE, t.COLL_INTERVAL, t.IS_ENABLED"
                + " FROM MGMT_BCN_TXN_DEFN t, MGMT_TARGETS s WHERE t.TARGET_GUID = s.TARGET_GUID"
                + " AND s.TARGET_NAME = ? AND s.TARGET_TYPE = ? ORDER BY t.TXN_NAME");
            stmt.setString(1, targetName);
            stmt.setString(2, targetType);
            rs = stmt.executeQuery();
            // Columns 4 and 5 are boxed as Integer at row positions 3 and 4; a SQL NULL reads as 0
            // through getInt.
            while (rs.next())
                m_tests.add(new Object[] { rs.getString(1), rs.getString(2), rs.getString(3),
                    Integer.valueOf(rs.getInt(4)), Integer.valueOf(rs.getInt(5)) });
        }
        catch (SQLException e)
        {
            // The SQLException is wrapped, and the finally block still closes the statement and
            // result set.
            throw new GenSvcException(e);
        }
        finally
        {
            JDBCUtil.close(stmt, rs);
        }
    }

    /** Writes each test's interval and enabled flag back. */
    public void save(Connection conn) throws SQLException
    {
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement("UPDATE MGMT_BCN_TXN_DEFN SET COLL_INTERVAL = ?, IS_ENABLED = ?"
                + " WHERE TXN_GUID = ?");
            // Runs one update per row, in list order, on the single prepared statement; this
            // method issues no commit or rollback itself.
            for (int i = 0; i < m_tests.size(); i++)
            {
                Object[] t = (Object[])m_tests.get(i);
                // The casts match what load stores (index 0 guid, 3 interval, 4 enabled flag), so
                // every row must come from load.
                stmt.setInt(1, ((Integer)t[3]).intValue());
                stmt.setInt(2, ((Integer)t[4]).intValue());
                stmt.setString(3, (String)t[0]);
                stmt.executeUpdate();
            }
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
    }
}
