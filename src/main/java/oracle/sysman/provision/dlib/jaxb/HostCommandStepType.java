/*
 * Adds a command, repeated arg entries, an args string and a script to a sudo step's fields.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface HostCommandStepType  
  extends SudoStepType
{
  public void setCommand(String value);
  public String getCommand();
  public List getArg();
  public void setArgs(String value);
  public String getArgs();
  public void setScript(String value);
  public String getScript();
}
