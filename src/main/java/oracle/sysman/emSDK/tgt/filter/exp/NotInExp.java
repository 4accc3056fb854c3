package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class NotInExp extends AbstractCompoundExp
{
  private Exp m_source;
  
  NotInExp(Exp source, List<? extends Exp> values)
  {
    super (values);
    m_source = source;
  }
    

  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }

  /**
   * Expands the NOT IN predicate into an AND of "!=" expressions.
   * The value list is expected to be non-empty; createAndExp rejects an empty list.
   */
  public Exp calculateExpression()
  {
    // Every generated "!=" node shares the same source. For example, x NOT IN (1, 2) becomes AND(x
    // != 1, x != 2), and a single value returns a bare NotEqExp.
    List<Exp> notEqExps = new ArrayList<Exp>();
    for(Exp value: getExpressions())
    {
      Exp e = ExpFactory.createNotEqExp(m_source, value);
      notEqExps.add(e);
    }
    return ExpFactory.createAndExp(notEqExps);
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
