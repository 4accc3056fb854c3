package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class InExp extends AbstractCompoundExp
{
  private Exp m_source;
  
  InExp(Exp source, List<? extends Exp> values)
  {
    super(values);
    m_source = source;
  }
    

  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }

  /**
   * Expands the IN predicate into an OR of "=" expressions.
   * The value list is expected to be non-empty; createOrExp rejects an empty list.
   */
  public Exp calculateExpression()
  {
    // Every generated "=" node shares the same source. For example, x IN (1, 2) becomes OR(x = 1,
    // x = 2), and a single value returns a bare EqExp.
    List<Exp> eqExps = new ArrayList<Exp>();
    for(Exp value: getExpressions())
    {
      Exp e = ExpFactory.createEqExp(m_source, value);
      eqExps.add(e);
    }
    return ExpFactory.createOrExp(eqExps);
  }
  
  public void setSource(Exp source)
  {
    m_source = source;
  }

  public Exp getSource()
  {
    return m_source;
  }


}
