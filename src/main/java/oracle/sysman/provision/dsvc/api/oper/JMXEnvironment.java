/*
 * Pairs an environment variable name with its value for a JMX step.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface JMXEnvironment
{

  public String getEnvVarName();

  public void setEnvVarName(String pEnvVarName);

  public String getValue();

  public void setValue(String pValue);

}
