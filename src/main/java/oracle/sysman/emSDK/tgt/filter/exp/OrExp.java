package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.List;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * Both constructors are package-private. createOrExp returns a lone element unwrapped instead of
 * building an OrExp.
 */
public class OrExp extends AbstractCompoundExp
{
  /**
   * Should not invoke this directly, use the ExpFactory instead
   * @param exps - the expressions to combine
   */
  OrExp(List<? extends Exp> exps)
  {
    super(exps);
  }
  <T extends Exp> OrExp(T... exps)
  {
    super (exps);
  }

  @Override
    public void accept(CMDBFilterExpVisitor visitor)
    {
      visitor.visit(this);
    }
}
