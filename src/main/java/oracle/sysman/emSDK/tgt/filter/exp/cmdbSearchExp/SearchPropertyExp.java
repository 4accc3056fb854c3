package oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp;

import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

/**
 * A configuration search expression: a search property of a configuration search.
 */
public class SearchPropertyExp implements Exp
{
	public void accept(CMDBFilterExpVisitor visitor)
	{
		visitor.visit(this);
	}
}
