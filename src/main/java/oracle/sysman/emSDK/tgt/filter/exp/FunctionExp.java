/*
 * Base for function-call expressions: it keeps a function id and a parameter list, and hands the
 * return type to AbstractExp, as LikeExp does with regexp_instr and NUM.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.List;

public abstract class FunctionExp extends AbstractExp
{
  
  protected List<Exp> m_parameters;
  protected String    m_id;
  
  protected FunctionExp(ExpType returnType, String id, List<Exp> parameters)
  {
    super(returnType);
    m_id = id;
    m_parameters = parameters;
  }

  public void setParameters(List<Exp> parameters)
  {
    m_parameters = parameters;
  }

  public List<Exp> getParameters()
  {
    return m_parameters;
  }

  public void setId(String id)
  {
    this.m_id = id;
  }

  public String getId()
  {
    return m_id;
  }

}
