/*
 * Describes a library job step identified by a directive name.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface DirectiveStep extends LibraryStep
{
  public String getDirectiveName();

  public void setDirectiveName(String pName);

  /**
   * No setter is declared for the resolved path, so it is read-only here.
   */
  public String getResolvedDirectivePath();

  public boolean isExecuteDirective();

  public void setExecuteDirective(boolean value);

  public boolean isDoCleanup();

  public void setDoCleanup(boolean value);
}
