/*
 * Describes a job step that also holds binding variables, naming a component and a directive.
 */
package oracle.sysman.provision.dsvc.api.oper;

/**
 * Interface that defines the Component 102 Step.
 */

public interface Component102Step extends LibraryStep, BindingContainer
{

  public String getComponent();

  public void setComponent(String pComponent);

  public String getDirective();

  public void setDirective(String pDirective);

  /**
   * Boolean flags for running the directive and for cleanup, each with its own setter.
   */
  public boolean isExecuteDirective();

  public void setExecuteDirective(boolean value);

  public boolean isDoCleanup();

  public void setDoCleanup(boolean value);

}
