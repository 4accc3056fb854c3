/*
 * Holds a user's selected and available roles as two-dimensional string arrays, plus system and
 * target privileges as untyped Vectors; it only stores what callers set and does no processing.
 */
package oracle.sysman.eml.admin.rep;

import java.util.Vector;

public class UserModelBean {
  private String[][] selectedRoles;
  private String[][] availableRoles;
  private Vector systemPrivileges;
  private Vector targetPrivileges;

  public UserModelBean() {

  }

  public String[][] getSelectedRoles() {
    return selectedRoles;
  }

  /**
   * Fills the value that getSelectedRoles returns; there is no setter named setSelectedRoles.
   */
  public void setRoles(String[][] selectedRoles) {
    this.selectedRoles = selectedRoles;
  }

  public String[][] getAvailableRoles() {
    return availableRoles;
  }

  public void setAvailableRoles(String[][] availableRoles) {
    this.availableRoles = availableRoles;
  }

  public Vector getSystemPrivileges() {
    return systemPrivileges;
  }

  public void setSystemPrivileges(Vector systemPrivileges) {
    this.systemPrivileges = systemPrivileges;
  }

  public Vector getTargetPrivileges() {
    return targetPrivileges;
  }

  public void setTargetPrivileges(Vector targetPrivileges) {
    this.targetPrivileges = targetPrivileges;
  }
}
