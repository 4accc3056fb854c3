/*
 * Names the operation a JMX step invokes, along with an ordered list of parameters.
 */
package oracle.sysman.provision.dsvc.api.oper;

import java.util.List;

public interface JMXInvoke
{
  public String getOperationName();

  public void setOperationName(String pOperationName);

  public List<? extends JMXParam> getParams();

  public void addParam(JMXParam pParam);
}
