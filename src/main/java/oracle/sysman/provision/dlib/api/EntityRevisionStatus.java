package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * Status of library entity revision.
 */
public enum EntityRevisionStatus implements HasNameDescription
{

  /**
   * The library entity revision is in ready state.
   */
  READY("ENTITY_STATUS_READY"),

  /**
   * The library entity revision is in incomplete state.
   */
  INCOMPLETE("ENTITY_STATUS_INCOMPLETE"),

  /**
   * The library entity revision is being uploaded.
   */
  UPLOADING("ENTITY_STATUS_UPLOADING");

  /**
   * Key into LibraryResources for the localized name, such as "ENTITY_STATUS_READY" for READY.
   */
  private final String displayNameResourceKey;

  @Override
  public LocalizableString getDisplayName()
  {
    return LibraryResources.get(displayNameResourceKey);
  }

  @Override
  public LocalizableString getDescription()
  {
    return LocalizableStringLiteral.EMPTY;
  }

  /**
   * Returns the constant name, for example "UPLOADING", not the localized display name.
   */
  public String getName()
  {
    return name();
  }

  private EntityRevisionStatus(final String displayNameResourceKey)
  {
    this.displayNameResourceKey = displayNameResourceKey;
  }

}
