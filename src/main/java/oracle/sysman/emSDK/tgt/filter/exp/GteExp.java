/*
 * Greater-or-equal comparison; ExpFactory.createExp takes its left operand from the record's
 * second sub-expression and its right from the first.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class GteExp extends AbstractBinaryExp
{
  
  GteExp(Exp left, Exp right)
  {
    super(left, right);
  }
  @Override
  public void accept(CMDBFilterExpVisitor visitor)
  {
    visitor.visit(this);
  }
}
