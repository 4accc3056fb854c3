package oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * A configuration search expression: a test that a property has no value.
 */
public class IsNullExp implements Exp
{
	public void accept(CMDBFilterExpVisitor visitor)
	{
		visitor.visit(this);
	}
}
