/*
 * Wraps a user reference and defines UserRecord, which copies three string fields from a reply
 * map. No remote calls are made in this class, and nothing here builds a UserRecord; its
 * constructor is protected so it can be built from other code.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.Map;

public class User extends XenEntity {

  protected User(Ref ref, XenClientConnection connection) {
    super(ref, connection);
  }

  public static class UserRecord extends XenEntity.XenEntityRecord {

    private String uuid;
    private String shortName;
    private String fullName;

    @SuppressWarnings( { "unchecked" })
    protected UserRecord(Map response) {
      // Each field is a direct String cast, so a missing key leaves null; the full-name key is
      // "fullname", with no underscore.
      uuid = (String) response.get("uuid");
      shortName = (String) response.get("short_name");
      fullName = (String) response.get("fullname");
    }

    /**
     * @return the fullName
     */
    public String getFullName() {
      return fullName;
    }

    /**
     * @return the shortName
     */
    public String getShortName() {
      return shortName;
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
      return uuid;
    }

  }

}
