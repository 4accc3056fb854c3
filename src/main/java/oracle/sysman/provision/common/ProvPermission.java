/*
 * Wraps a permission string as a provisioning-specific permission by handing it unchanged to the
 * base permission class.
 */
package oracle.sysman.provision.common;

import oracle.sysman.emSDK.sec.authz.perms.EMPermission;

public class ProvPermission extends EMPermission
{
  static final long serialVersionUID = 4347413639225079003L;

  public ProvPermission(String permission)
  {
    super(permission);
  }

}
