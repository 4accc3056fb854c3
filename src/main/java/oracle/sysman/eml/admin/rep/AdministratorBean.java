package oracle.sysman.eml.admin.rep;

import java.util.Vector;

/**
 * The administrator being created or edited, as the privilege pages keep it in their cache:
 * the names of the super user privileges chosen for it.
 */
public class AdministratorBean
{
  private Vector superUserPrivileges = new Vector();

  public Vector getSuperUserPrivileges()
  {
    return superUserPrivileges;
  }

  public void setSuperUserPrivileges(Vector privileges)
  {
    superUserPrivileges = privileges;
  }
}
