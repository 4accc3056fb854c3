/*
 * Writes one comment row for an instance, giving it a freshly generated GUID and the data source's
 * current time, then binds the comment's user, category, subject and text. Any SQLException rolls
 * back through DepSvcDataSource.performRollback and is rethrown unchanged. The method never
 * commits, so the row becomes permanent only when the connection's transaction is committed.
 */
package oracle.sysman.provision.dsvc.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Data access object for inserting a comment.
 */
public class InsertComment
{
    /**
     * This method inserts the specified comment.
     * 
     * @param conn Database connection
     * @param impl Object that the comment applies to.
     * @param comment Comment to be flushed to the database
     * @throws SQLException if any database error occurs.
     */
    public void insertComment(Connection conn, BaseInstance impl, Comment comment) throws SQLException
    {
        PreparedStatement stmt = null;
        try {
            // Both the new row's key and its creation time come from the data source, not from the
            // comment object.
            String guid = DepSvcDataSource.instance().getGUID();

            Timestamp time = DepSvcDataSource.instance().getSysDate();
                    
            stmt = conn.prepareStatement("insert into MGMT_DSVC_COMMENTS  ( COMMENT_GUID, INSTANCE_GUID , CREATED, CREATED_BY,    CATEGORY, SUBJECT, TEXT ) values ( :1 , :2 , :3 , :4, :5, :6, :7 )");
            stmt.setString(1, guid);
            // Links the comment to its instance through the instance GUID.
            stmt.setString(2, impl.getGUID());
            
            stmt.setTimestamp(3, time);

            // Each optional field is bound with setNull of type VARCHAR when absent, so a missing
            // user, category, subject or text is stored as NULL.
            if (comment.getUser() == null) {
                stmt.setNull(4, Types.VARCHAR);
            }
            else {
                stmt.setString(4, comment.getUser());
            }

            if (comment.getCategory() == null) {
                stmt.setNull(5, Types.VARCHAR);
            }
            else {
                stmt.setString(5, comment.getCategory());
            }

            if (comment.getSubject() == null) {
                stmt.setNull(6, Types.VARCHAR);
            }
            else {
                stmt.setString(6, comment.getSubject());
            }

            if (comment.getText() == null) {
                stmt.setNull(7, Types.VARCHAR);
            }
            else {
                stmt.setString(7, comment.getText());
            }

            stmt.executeUpdate();
        }
        catch (SQLException e) {
        	// Rolls back the connection's whole transaction, including any earlier uncommitted
        	// work, before the original exception is rethrown.
        	DepSvcDataSource.performRollback(conn, e);
            throw e;
        }
        finally {
            JDBCUtil.close(stmt);
        }

    }
}
