/*
 * Contract for a library step that adds the string attributes component, doCleanup, directive and
 * executeDirective, plus a list of binding entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface Component102StepType
  extends LibraryStepType
{
  public void setComponent(String value);

  public String getComponent();

  public void setDoCleanup(String value);

  public String getDoCleanup();

  public void setDirective(String value);

  public String getDirective();

  public void setExecuteDirective(String value);

  public String getExecuteDirective();

  /**
   * @see Component102StepTypeImpl#getBinding
   */
  public List getBinding();

}
