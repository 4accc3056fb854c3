/*
 * Abstract holder for the fields every library object in the model shares: display name,
 * description, canonical path, owner and an authored flag. All of them are fixed in the
 * constructor and only read afterwards.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;

public abstract class DLibObjectData
{
  private LocalizableString displayName;
  private LocalizableString description;
  private CanonicalPath path;
  private String          owner;
  private boolean         isOracleAuthored;

  public DLibObjectData(LocalizableString displayName, LocalizableString description, CanonicalPath path, String owner, boolean isOracleAuthored)
  {
    this.displayName = displayName;
    this.description = description;
    this.path = path;
    this.owner = owner;
    this.isOracleAuthored = isOracleAuthored;
  }

  /**
   * The older constructor sets owner to an empty string and marks the object as Oracle authored.
   */
  @Deprecated
  public DLibObjectData(LocalizableString displayName, LocalizableString description, CanonicalPath path)
  {
    this(displayName, description, path,"",true);
  }

  public String getOwner() {
	  return owner;
	}

  public LocalizableString getDescription()
  {
    return description;
  }

  public LocalizableString getDisplayName()
  {
    return displayName;
  }

  public CanonicalPath getPath()
  {
    return path;
  }
  
  public boolean isOracleAuthored() {
	  return isOracleAuthored;
  }
};
