/*
 * Lists the states of an upload, each carrying a resource key that getDisplayName resolves through
 * LibraryResources into a localizable display name; every constant's description is the shared
 * empty literal.
 */
package oracle.sysman.provision.dlib.api;

import oracle.sysman.provision.common.HasNameDescription;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringLiteral;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;

public enum UploadStatus
    implements HasNameDescription
{

  IN_PROGRESS(
      "UPLOAD_IN_PROGRESS"),

  DONE(
      "UPLOAD_DONE"),

  ERROR(
      "UPLOAD_ERROR"),

  PENDING(
      "UPLOAD_PENDING");

  /**
   * Looked up again on each getDisplayName call rather than cached.
   */
  private final String displayNameResourceKey;

  public LocalizableString getDisplayName()
  {
    return LibraryResources.get(this.displayNameResourceKey);
  }

  public LocalizableString getDescription()
  {
    return LocalizableStringLiteral.EMPTY;
  }

  private UploadStatus(
      String displayNameResourceKey)
  {
    this.displayNameResourceKey = displayNameResourceKey;
  }
}
