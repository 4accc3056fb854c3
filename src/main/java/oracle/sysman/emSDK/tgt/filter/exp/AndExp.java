/*
 * Conjunction node over a list of sub-expressions, built only from inside this package. accept
 * passes the node to the visitor's AndExp overload.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.List;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public class AndExp extends AbstractCompoundExp
{
	AndExp(List<? extends Exp> exps)
	{
		super(exps);
	}

	<T extends Exp> AndExp(T... exps)
	{
		super(exps);
	}

	@Override
	public void accept(CMDBFilterExpVisitor visitor)
	{
		visitor.visit(this);
	}
}
