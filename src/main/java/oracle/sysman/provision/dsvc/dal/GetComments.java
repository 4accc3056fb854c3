/*
 * Fetches all comments attached to one instance from MGMT_DSVC_COMMENTS, keyed by the instance
 * GUID, and returns them as Comment objects in database order.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.util.jdbc.JDBCUtil;

public class GetComments 
{
    public Iterator<Comment> getComments(Connection conn, BaseInstance bInst) throws SQLException
    {
        List <Comment> m_oComments = new ArrayList<Comment>();
        PreparedStatement pStmt = null;
        ResultSet rSet = null;
        
        try
        {
            String sql = "SELECT CREATED, CREATED_BY, CATEGORY, SUBJECT, TEXT "
                            + " FROM MGMT_DSVC_COMMENTS WHERE " 
                            + " INSTANCE_GUID = :1 ";
            
            pStmt = conn.prepareStatement(sql);
            // bInst must be non-null; its GUID selects the rows.
            pStmt.setString(1, bInst.getGUID());
            rSet = pStmt.executeQuery();
            while (rSet.next())
            {
                // CREATED becomes epoch milliseconds; the code expects it non-null, since
                // getTimestamp returns null for SQL NULL.
                long time = rSet.getTimestamp(1).getTime();
                String user = rSet.getString(2);
                String category = rSet.getString(3);
                String subject = rSet.getString(4);
                String text = rSet.getString(5);
                // getInstance takes subject before category, the reverse of the select-list order.
                m_oComments.add(Comment.getInstance(user, time, subject, category, text));
            }            
        }
        finally
        {
            // Resources are released before returning; the comments already live in the list, so
            // the iterator stays usable.
            JDBCUtil.close(pStmt, rSet);
        }
        
        return m_oComments.iterator();            
    }

}
