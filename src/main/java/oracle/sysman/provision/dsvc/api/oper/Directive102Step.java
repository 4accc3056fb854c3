/*
 * Describes a job step that also holds binding variables and names a directive.
 */
package oracle.sysman.provision.dsvc.api.oper;

/**
 * Interface that defines the Directive 102 Step.
 */
public interface Directive102Step extends LibraryStep, BindingContainer
{

  public String getDirective();

  public void setDirective(String pDirective);

  /**
   * Boolean flags for executing the directive and for cleanup.
   */
  public boolean isExecuteDirective();

  public void setExecuteDirective(boolean value);

  public boolean isDoCleanup();

  public void setDoCleanup(boolean value);

}
