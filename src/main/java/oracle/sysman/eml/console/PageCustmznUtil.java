package oracle.sysman.eml.console;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Reads the UI customizations that target types register for console pages.
 */
public class PageCustmznUtil
{
    /**
     * For each customization {name, target type} in custmznList, the values stored for the page:
     * one Object[] {name, value} a stored row, in list order.
     */
    public static List getPageCustmznMetaData(Connection conn, String pageId, List custmznList)
        throws SQLException
    {
        ArrayList result = new ArrayList();
        PreparedStatement stmt = null;
        try
        {
            stmt = conn.prepareStatement("SELECT CUSTMZN_NAME, CUSTMZN_VALUE FROM MGMT_UI_PAGE_CUSTMZN"
                + " WHERE PAGE_ID = ? AND CUSTMZN_NAME = ? AND TARGET_TYPE = ?");
            for (int i = 0; i < custmznList.size(); i++)
            {
                String[] c = (String[])custmznList.get(i);
                stmt.setString(1, pageId);
                stmt.setString(2, c[0]);
                stmt.setString(3, c[1]);
                ResultSet rs = stmt.executeQuery();
                try
                {
                    while (rs.next())
                        result.add(new Object[] { rs.getString(1), rs.getString(2) });
                }
                finally
                {
                    JDBCUtil.close(rs);
                }
            }
        }
        finally
        {
            JDBCUtil.close(stmt);
        }
        return result;
    }
}
