package oracle.sysman.provision.dlib.dal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

/**
 * This class provides an API for storing comments into the repository
 *
 */
public class SaveComment extends DataAccessObject {

    /**
     * Both templates insert the same columns and differ only in where object_guid is looked up:
     * the entity table or the revision table.
     */
    private String m_entityInsertComment; 
    private String m_revisionInsertComment;

    //////////////////////////////////////////////////////////////////
    //        constructors
    //////////////////////////////////////////////////////////////////

    public SaveComment() {
        // The scalar subquery turns the URN into the entity GUID. If no entity has that URN it
        // yields NULL for object_guid, and if several do the statement fails.
        m_entityInsertComment = "insert into mgmt_dlib_comments " +
                                 "( object_guid , updated_by, subject , category , text )" +
                                 " values " +
                                 "( " +
                                 "   ( select entity_guid from mgmt_dlib_entities where urn = :1 ) , " +
                                 "   :2 , :3 , :4 , :5  " +
                                 ")";
        m_revisionInsertComment = "insert into mgmt_dlib_comments " +
                                 "( object_guid , updated_by, subject , category , text )" +
                                 " values " +
                                 "( " +
                                 "   ( select revision_guid from mgmt_dlib_entity_revisions where urn = :1 ) , " +
                                 "   :2 , :3 , :4 , :5  " +
                                 ")";
    }



    //////////////////////////////////////////////////////////////////
    //        public methods
    //////////////////////////////////////////////////////////////////


    /**
     * insert a comment to the name-level urn of a library entity
     * @param dataSource the datasource to use
     * @param entity the library entity
     * @param comment the comment to insert
     * @throws SQLException
     */
    public void insertComment(BaseDataSource dataSource, LibraryEntity<?> entity, Comment comment) throws SQLException {
        // The URN's runtime type, not this overload, picks the template; the name-level URN
        // selects the entity table.
        insertComment(dataSource, entity.getURN(), comment);
    }


    /**
     * insert a comment to a specific revision of a library entity
     * @param dataSource the datasource to use
     * @param rev the library entity revision
     * @param comment the comment to insert
     * @throws SQLException
     */
    public void insertComment(BaseDataSource dataSource, LibraryEntityRevision rev, Comment comment) throws SQLException {
        // Uses the revision URN so the comment is attached to that revision rather than to the
        // entity as a whole.
        insertComment(dataSource, rev.getRevisionURN(), comment);
    }




    //////////////////////////////////////////////////////////////////
    //        private methods
    //////////////////////////////////////////////////////////////////



    private void insertComment(BaseDataSource dataSource, URN urn, Comment comment) throws SQLException {
        PreparedStatement stmt = null;
        try {
            // Only a URN.URNVersionless selects the entity template; every other URN subtype is
            // looked up among revisions.
            String sql = (urn instanceof URN.URNVersionless)? m_entityInsertComment: m_revisionInsertComment;
            stmt = dataSource.getConnection().prepareStatement(sql);
            stmt.setString(1, urn.toString());
            stmt.setString(2, comment.getUser());
            stmt.setString(3, comment.getSubject());
            stmt.setString(4, comment.getCategory());
            stmt.setString(5, comment.getText());
            stmt.executeUpdate();
            // Each comment is committed on its own; on failure it is rolled back and the exception
            // rethrown.
            dataSource.commit();
        } catch (SQLException ex) {
            dataSource.rollback();
            throw ex;
        } finally {
            closeStatement(stmt);
        }
    }

}
