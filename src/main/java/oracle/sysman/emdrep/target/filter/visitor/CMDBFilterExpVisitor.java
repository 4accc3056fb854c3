/*
 * Declares a visitor over filter expressions, with one visit overload for each of twenty
 * expression types: literals, property references, the AND and OR combinators, comparison, pattern
 * and membership operators, and four search expression types. Java picks the overload from the
 * argument's static type, so an implementer must provide all twenty, and a new expression type
 * needs a new overload here.
 */
package oracle.sysman.emdrep.target.filter.visitor;

import oracle.sysman.emSDK.tgt.filter.exp.AndExp;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.EqExp;
import oracle.sysman.emSDK.tgt.filter.exp.GtExp;
import oracle.sysman.emSDK.tgt.filter.exp.GteExp;
import oracle.sysman.emSDK.tgt.filter.exp.InExp;
import oracle.sysman.emSDK.tgt.filter.exp.LikeExp;
import oracle.sysman.emSDK.tgt.filter.exp.LiteralExp;
import oracle.sysman.emSDK.tgt.filter.exp.LtExp;
import oracle.sysman.emSDK.tgt.filter.exp.LteExp;
import oracle.sysman.emSDK.tgt.filter.exp.MemberOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotEqExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotInExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotLikeExp;
import oracle.sysman.emSDK.tgt.filter.exp.NotMemberOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.OrExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.ExistentialExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.InstanceOfExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.IsNullExp;
import oracle.sysman.emSDK.tgt.filter.exp.cmdbSearchExp.SearchPropertyExp;

public interface CMDBFilterExpVisitor {

	void visit(LiteralExp e);
	void visit(CMDBFilterPropertyExp e);
	void visit(AndExp e);
	void visit(OrExp e);
	void visit(EqExp e);
	void visit(LikeExp e);
	void visit(NotLikeExp e);
	void visit(GtExp e);
	void visit(GteExp e);
	void visit(LtExp e);
	void visit(LteExp e);
	void visit(NotEqExp e);
	void visit(InExp e);
	void visit(NotInExp e);	
	void visit(MemberOfExp e);
	void visit(NotMemberOfExp e);

    /**
     * These four types come from the cmdbSearchExp package, unlike the others.
     */
    void visit(ExistentialExp e);
	void visit(IsNullExp e);
	void visit(InstanceOfExp e);
	void visit(SearchPropertyExp e);
}
