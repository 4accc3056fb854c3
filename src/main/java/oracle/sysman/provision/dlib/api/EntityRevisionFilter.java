package oracle.sysman.provision.dlib.api;

import java.util.EnumSet;

/**
 * A filter for selecting specific library entity types and revisions of those entities.
 */
public class EntityRevisionFilter
{

  /**
   * Defaults used by the getInstance overloads that leave out an argument: all entity types and
   * the latest revision.
   */
  public static final EnumSet<LibraryEntityType> DEFAULT_TYPES = LibraryEntityType.ALL_ENTITY_TYPES;
  public static final EntityRevisionFilterType DEFAULT_REVISIONS = EntityRevisionFilterType.LATEST_REVISION;

  /**
   * The set is stored and returned without copying. Do not modify it, because every filter built
   * with the default types shares DEFAULT_TYPES.
   */
  private final EnumSet<LibraryEntityType> includedTypes;
  private final EntityRevisionFilterType includedRevisions;

  /**
   * Returns a new filter with all the provided options.
   * @param typesToInclude The types of entities (packages, procedures, etc.) to return in query results
   * @param revisionsToInclude The revisions to return in query results
   * @return The corresponding entity revision filter
   */
  public static EntityRevisionFilter getInstance(final EnumSet<LibraryEntityType> typesToInclude, final EntityRevisionFilterType revisionsToInclude)
  {
    // There are no null checks, so null arguments are stored as they are.
    return new EntityRevisionFilter(typesToInclude, revisionsToInclude);
  }

  /**
   * Returns a new filter with the provided type(s) and default revision filtering.
   * 
   * @param typesToInclude The types of entities (packages, procedures, etc.) to return in query results
   * @return The corresponding entity revision filter
   * @see EntityRevisionFilterType#LATEST_REVISION
   */
  public static EntityRevisionFilter getInstance(final EnumSet<LibraryEntityType> typesToInclude)
  {
    return getInstance(typesToInclude, DEFAULT_REVISIONS);
  }

  /**
   * Returns a new filter with the provided revision filter and default entity type filtering.
   * @param revisionsToInclude
   * @return The corresponding entity revision filter
   * @see LibraryEntityType#ALL_ENTITY_TYPES
   */
  public static EntityRevisionFilter getInstance(final EntityRevisionFilterType revisionsToInclude)
  {
    return getInstance(DEFAULT_TYPES, revisionsToInclude);
  }

  /**
   * Returns a new filter with the default entity type and revision type (all types and latest revision filtering).
   * @return The corresponding entity revision filter
   * @see LibraryEntityType#ALL_ENTITY_TYPES
   * @see EntityRevisionFilterType#LATEST_REVISION
   */
  public static EntityRevisionFilter getInstance()
  {
    return getInstance(DEFAULT_TYPES, DEFAULT_REVISIONS);
  }

  /**
   * Returns the revision of the filtered entity types that match this filter.
   */
  public EntityRevisionFilterType getIncludedRevisions()
  {
    return includedRevisions;
  }

  /**
   * Returns the types of entities to return that match this filter.
   */
  public EnumSet<LibraryEntityType> getIncludedTypes()
  {
    return includedTypes;
  }

  /**
   * Private so that filters are built only through getInstance.
   */
  private EntityRevisionFilter(final EnumSet<LibraryEntityType> types, EntityRevisionFilterType revisions)
  {
    includedTypes = types;
    includedRevisions = revisions;
  }
}
