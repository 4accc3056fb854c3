package oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * A configuration search expression: an existence test over related configuration items.
 */
public class ExistentialExp implements Exp
{
	public void accept(CMDBFilterExpVisitor visitor)
	{
		visitor.visit(this);
	}
}
