/*
 * Root of the filter expression tree; each node passes itself to a CMDBFilterExpVisitor.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import oracle.sysman.emdrep.target.filter.visitor.CMDBFilterExpVisitor;

public interface Exp
{
	public void accept(CMDBFilterExpVisitor visitor);
}
