package oracle.sysman.provision.common;

import java.sql.SQLException;
import java.util.List;

/**
 * This interface defines the behaviour of an entity that can be tagged (for searches or general querying)
 * 
 */
public interface Taggable
{
  /**
   * Adds a tag to the entity.
   * <p>
   * In certain entities this operation will fail if the working copy is not in edit state, right permissions are not
   * present, or other situations.
   * 
   * @param tag tag to be added to the entity
   * @throws SQLException if any errors occur with the database operations needed to add the tag to the entity
   * @throws IllegalArgumentException if a null value is provided for the tag parameter
   * @throws UneditablePropertyException if any issues exist that preclude changing the entity
   */
  public void addTag(String tag) throws SQLException;

  /**
   * @return a list of tags applied to this entity; will return an empty list if no tags were applied.
   * @throws SQLException if any errors occur when querying for the list of tags
   */
  public List<String> getTags() throws SQLException;
}
