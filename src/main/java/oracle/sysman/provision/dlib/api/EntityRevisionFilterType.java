package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * The various types of library entity revisions.
 */
public enum EntityRevisionFilterType implements HasNameDescription
{

  /**
   * The entity revision type for the latest revision of each entity.
   */
  LATEST_REVISION("REVISION_FILTER_LATEST_REVISION"),
  /**
   * The entity revision type for the latest deployable revision of each entity.
   */
  LATEST_DEPLOYABLE("REVISION_FILTER_LATEST_DEPLOYABLE"),
  /**
   * The entity revision type for the latest production revision of each entity.
   */
  LATEST_PRODUCTION("REVISION_FILTER_LATEST_PRODUCTION"),
  /**
   * The entity revision type for all deployable revisions of entities.
   */
  ALL_DEPLOYABLE("REVISION_FILTER_ALL_DEPLOYABLE"),
  /**
   * The entity revision type for all production revisions of entities.
   */
  ALL_PRODUCTION("REVISION_FILTER_ALL_PRODUCTION"),
  /**
   * All entity revisions.
   */
  ALL("REVISION_FILTER_ALL");

  /**
   * Key into LibraryResources for the localized name, such as "REVISION_FILTER_ALL" for ALL.
   */
  private final String displayNameResourceKey;

  @Override
  public LocalizableString getDisplayName()
  {
    // The key is looked up on every call, not cached.
    return LibraryResources.get(displayNameResourceKey);
  }

  @Override
  public LocalizableString getDescription()
  {
    // These values keep no description text, so an empty localizable string is returned.
    return LocalizableStringLiteral.EMPTY;
  }

  private EntityRevisionFilterType(final String displayNameResourceKey)
  {
    this.displayNameResourceKey = displayNameResourceKey;
  }

}
