/*
 * Stand-in for the repository's PL/SQL package EMD_MAINTENANCE: the mode the repository is
 * installed in. This one is a central repository of its own, not one kept in a managed
 * database's SYSAUX tablespace (the database control mode).
 */
package repository;

public final class EmdMaintenance
{
  private EmdMaintenance() {}

  /** GET_MODE: CENTRAL. */
  public static String getMode()
  {
    return "CENTRAL";
  }
}
