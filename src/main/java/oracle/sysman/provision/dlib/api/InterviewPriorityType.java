/*
 * Lists three interview priorities. Each has a short id used for lookup and a resource key for its
 * localized display name, and its description is always empty. getTypeGivenId maps an id string
 * back to a constant by exact, case-sensitive match.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

/**
 * The various types of interview priority.
 */
public enum InterviewPriorityType implements HasNameDescription
{

  /**
   * Bundle interview priority type
   */
  BUNDLE("bundle", "INTVW_PRIORITY_BUNDLE"), //$NON-NLS-1$

  /**
   * Subpackage interview priority type
   */
  SUBPACKAGE("subpackage", "INTVW_PRIORITY_SUBPKG"), //$NON-NLS-1$

  /**
   * No interview priority type
   */
  NONE("none", "INTVW_PRIORITY_NONE"); //$NON-NLS-1$

  /**
   * Resolved through LibraryResources on each getDisplayName call, not cached.
   */
  private final String displayNameResourceKey;

  private final String id;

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
  
  public String getId()
  {
    return id;
  }
  
  /**
   * Any id that is not matched, including null or "Bundle" with a capital letter, falls back to
   * NONE. Callers therefore cannot tell an unknown id from "none". For example, "subpackage" gives
   * SUBPACKAGE, while "sub" gives NONE.
   */
  public static InterviewPriorityType getTypeGivenId(String id)
  {
    if ("bundle".equals(id))
    {
      return BUNDLE;
    }
    else if ("subpackage".equals(id))
    {
      return SUBPACKAGE;
    }
    else if ("none".equals(id))
    {
      return NONE;
    }
    else
    { // by default return none
      return NONE;
    }    
  }

  
  /**
   * Takes the id first and the resource key second.
   */
  private InterviewPriorityType(final String id, final String displayNameResourceKey)
  {
    this.id = id;
    this.displayNameResourceKey = displayNameResourceKey;
  }

}
