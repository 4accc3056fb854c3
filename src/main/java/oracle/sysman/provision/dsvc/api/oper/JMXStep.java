/*
 * Describes a step that targets an object name at a JMX service URL, holding environment entries
 * added one at a time, an invoke, and an attribute setting.
 */
package oracle.sysman.provision.dsvc.api.oper;

import java.util.List;

public interface JMXStep extends BaseStep
{
  public String getJMXServiceURL();

  public void setJMXServiceURL(String pJMXServiceURL);

  public String getObjectName();

  public void setObjectName(String pObjectName);

  public List<? extends JMXEnvironment> getEnvironments();

  public void addEnvironment(JMXEnvironment pJMXEnv);

  public JMXInvoke getInvoke();

  public void setInvoke(JMXInvoke pJMXInvoke);

  public JMXSetAttribute getJMXSetAttribute();

  public void setJMXSetAttribute(JMXSetAttribute pJMXSetAttr);

}
