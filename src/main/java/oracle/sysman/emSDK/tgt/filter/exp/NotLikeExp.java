package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.Arrays;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * Same payload as LikeExp. Only the class, through the visitor overload that accept selects, tells
 * the two apart.
 */
public class NotLikeExp extends FunctionExp
{

  NotLikeExp(Exp string, Exp pattern)
  {
    // NOT LIKE is emulated through the regexp_instr function, taking the string and the pattern
    super(ExpType.NUM, "regexp_instr", Arrays.asList(string, pattern));
  }

  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }
}
