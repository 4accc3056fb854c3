/*
 * One parameter of a JMX invoke: a Java class name and a value.
 */
package oracle.sysman.provision.dsvc.api.oper;

public interface JMXParam
{

  public String getJavaClassName();

  public void setJavaClassName(String pJavaClassName);

  public String getValue();

  public void setValue(String pValue);

}
