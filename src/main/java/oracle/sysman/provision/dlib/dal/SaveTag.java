package oracle.sysman.provision.dlib.dal;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.api.LibraryEntity;

/**
 * This class provides methods for saving tags of Library entities.
 *
 */
public class SaveTag extends DataAccessObject {

    /**
     * insert a tag to a library entity, identified by its name-level URN.
     * @param dataSource
     * @param entity
     * @param tag
     * @throws SQLException
     */
    void insertTag(BaseDataSource dataSource, LibraryEntity<?> entity, String tag) throws SQLException {
        // The entity GUID is found by a subquery on the name-level URN, so an unknown URN yields
        // NULL for entity_guid. Each tag is committed on its own and rolled back on failure.
        PreparedStatement stmt = null;
        String conformingTag = toCanonical(tag);
        try {
            stmt = dataSource.getConnection().prepareStatement(
                      "insert into mgmt_dlib_tags " +
                      "( entity_guid , tag_value )" +
                      " values " +
                      "( " +
                      "   ( select entity_guid from mgmt_dlib_entities where urn = :1 ) , " +
                      "   :2  " +
                      ")");
            stmt.setString(1, entity.getURN().toString());
            stmt.setString(2, conformingTag);
            stmt.executeUpdate();
            dataSource.commit();
        } catch (SQLException ex) {
            dataSource.rollback();
            throw ex;
        } finally {
            closeStatement(stmt);
        }
    }


    /**
     * Returns the tag unchanged, so tags are stored exactly as given, with case and spacing kept.
     */
    private String toCanonical(String tag) {
        return tag;
    }


}
