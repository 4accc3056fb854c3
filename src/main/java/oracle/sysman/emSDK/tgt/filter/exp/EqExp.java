/*
 * Equality node comparing its left and right operands; accept passes the node to the visitor's
 * EqExp overload.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class EqExp extends AbstractBinaryExp
{
	EqExp(Exp left, Exp right)
	{
		super(left, right);
	}
	
	@Override
	public void accept(CMDBFilterExpVisitor visitor)
	{
		visitor.visit(this);
	}
}
