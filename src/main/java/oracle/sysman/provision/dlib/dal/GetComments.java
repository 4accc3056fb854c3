/*
 * Reads comments attached to a library entity or to one of its revisions, optionally filtered by
 * subject and category. Both public forms reduce to a URN; the query joins to the entity or
 * revision table by URN, adds filter clauses as needed, numbers their bind positions as it goes,
 * and maps each row to a Comment.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.Comment;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;

public class GetComments extends DataAccessObject
{

   public List<Comment> getComments(final Connection conn, LibraryEntity<?> entity, String subject, String category) throws SQLException
   {

      return getComments(conn, entity.getURN(), subject, category);
    
   }
   
   public List<Comment> getComments(final Connection conn, LibraryEntityRevision rev, String subject, String category) throws SQLException
   {

      return getComments(conn, rev.getRevisionURN(), subject, category);
    
   }

   
   /**
    * For subject and category, null means no filter, an empty string matches a null column, and
    * any other value must match exactly.
    */
   private List<Comment> getComments(final Connection conn, URN urn, String subject, String category) throws SQLException
   {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      try {

      
         StringBuffer query = new StringBuffer();
         
         // A versionless URN names an entity; any other URN is looked up among revisions.
         if (urn instanceof URN.URNVersionless)
         {
            query.append("select a.updated_by, a.last_updated, a.subject, a.category, a.text");
            query.append(" from mgmt_dlib_comments a, mgmt_dlib_entities b");
            query.append(" where a.object_guid = b.entity_guid ");
            query.append(" and b.urn = :1");
         }
         else 
         {
         
            query.append("select a.updated_by, a.last_updated, a.subject, a.category, a.text");
            query.append(" from mgmt_dlib_comments a, mgmt_dlib_entity_revisions b");
            query.append(" where a.object_guid = b.revision_guid ");
            query.append(" and b.urn = :1");
            
         }
         
         // Position 1 is always the URN; s and c remember which position the subject and category
         // got, or stay -1 if not bound.
         int idx = 2;
         int s = -1;
         int c = -1;
         
         if (subject != null)
         {
            
            
            if (subject.length() == 0) 
            {
               query.append(" and a.subject is null");
            }
            else 
            {
               query.append(" and a.subject = :" + idx);
               s = idx;
               idx++;
            }

            
         }
         
         if (category != null)
         {
            if (category.length() == 0) 
            {
               query.append(" and a.category is null");
            }
            else 
            {
               // Category takes the next free position: with subject "x" and category "y" they get
               // :2 and :3, with a null subject the category gets :2.
               query.append(" and a.category = :" + idx);
               c = idx;
               idx++;
            }
            
         }
         
          stmt = conn.prepareStatement(query.toString());
          stmt.setString(1, urn.toString());
          // Values are bound only for filters that used a placeholder, so "is null" filters bind
          // nothing.
          if (s > 0) stmt.setString(s, subject);
          if (c > 0) stmt.setString(c, category);
          
         rs = stmt.executeQuery();

        ArrayList<Comment> list = new ArrayList<Comment>();
         
         while (rs.next()) {
            // The timestamp is passed to Comment as milliseconds since the epoch.
            list.add(Comment.getInstance(rs.getString(1), rs.getTimestamp(2).getTime(),
                     rs.getString(3), rs.getString(4), rs.getString(5)));
         }
         return list;
           
      

      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }

  

}
