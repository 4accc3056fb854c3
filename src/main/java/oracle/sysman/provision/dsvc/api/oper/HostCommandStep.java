package oracle.sysman.provision.dsvc.api.oper;

import java.util.List;

/**
 * A Host Command Step.
 */

public interface HostCommandStep extends AbstractJobStep
{

  public String getCommand();

  public void setCommand(String pCommand);

  /**
   * Arguments are exposed both as one string and as a list, each with its own setter.
   */
  public String getArgs();

  public void setArgs(String pArgs);

  public List<String> getArgList();

  public void setArgList(List<String> pArgs);

  /**
   * Returns the Script
   *
   * @return Script as string
   */
  public String getScript();

  /**
   * Sets the script
   *
   * @param pScript Script as String
   */
  public void setScript(String pScript);

}
