package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.Arrays;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * Typed NUM because the node yields the regexp_instr result, not a boolean.
 */
public class LikeExp extends FunctionExp
{

  LikeExp(Exp string, Exp pattern)
  {
    // LIKE is emulated through the regexp_instr function, taking the string and the pattern
    super(ExpType.NUM, "regexp_instr", Arrays.asList(string, pattern));
  }

  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }
}
