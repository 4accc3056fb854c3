/*
 * Walks a filter expression tree depth first and flattens it into ExpRecord rows, one row per node
 * visited, from which the tree can be rebuilt through parent and node ids. Operator nodes (AND/OR,
 * binary comparisons, LIKE-style functions, IN and NOT IN) each take a new node id from
 * parentCounter and become the parent of their operands. Literal and property leaves carry only a
 * parent id. The three counters are mutable state shared by every visit and are never reset, so
 * one instance handles one tree, and its rows are read afterward through getExpRecords.
 */
package oracle.sysman.emdrep.target.filter.visitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.tgt.filter.exp.AbstractBinaryExp;
import oracle.sysman.emSDK.tgt.filter.exp.AbstractCompoundExp;
import oracle.sysman.emSDK.tgt.filter.exp.AndExp;
import oracle.sysman.emSDK.tgt.filter.exp.CMDBFilterPropertyExp;
import oracle.sysman.emSDK.tgt.filter.exp.EqExp;
import oracle.sysman.emSDK.tgt.filter.exp.Exp;
import oracle.sysman.emSDK.tgt.filter.exp.FunctionExp;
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
import oracle.sysman.emdrep.target.filter.exp.ExpRecord;

/**
 * Class to flatten filter expressions into a tree of ExpRecord rows.
 */
public class ExpPersistVisitor implements CMDBFilterExpVisitor
{
    private ArrayList<String> stmts = new ArrayList<String>();
    /**
     * Rows in pre-order: each node's row is added before the rows of its operands.
     */
    private ArrayList<ExpRecord> records = new ArrayList<ExpRecord>();

    /**
     * Node id of the operator whose operands are being visited; 0 means the row belongs to the
     * root. Any operator child overwrites it with its own id, so callers set it back before each
     * operand.
     */
    private int parentID=0;
    /**
     * Last node id handed out. It is incremented before use, so the first operator gets 1 and 0
     * stays free to mean "no parent".
     */
    private int parentCounter=0;
    /**
     * Counts rows across the whole tree, not per parent, so sibling rows have increasing but not
     * consecutive order ids.
     */
    private int orderID=0;


    @Override
    public void visit(final LiteralExp exp)
    {
        // A leaf row gets no node id, because nothing can name a literal as its parent.
        final ExpRecord record = new ExpRecord();
        record.setExpClass(exp.getClass().getName());
        record.setAttrDataType(exp.getType().toString());
        record.setAttrValue(exp.getValue());
        record.setParentId(parentID);
        record.setOrderId(orderID);
        records.add(record);
        orderID++;
    }

    @Override
    public void visit(final CMDBFilterPropertyExp exp)
    {
        ExpRecord record = new ExpRecord();
        record.setExpClass(exp.getClass().getName());
        record.setParentId(parentID);
        record.setOrderId(orderID);
        record.setAttrName(exp.getProperty());
        record.setAttrClass(exp.getStartClass());
        record.setAttrDataType(exp.getType().toString());
        // Joins the role path with "->", for example ["a","b"] becomes "a->b"; a null path is
        // stored as an empty string.
        List<String> rp = new ArrayList<String>();
        String rpStr = new String();
        rp = exp.getRolePath();
        if (rp != null)
        {
            for (int i = 0; i < rp.size(); i++)
            {
                if (i != 0)
                {
                    rpStr = rpStr + "->";
                }
                rpStr = rpStr + rp.get(i);
            }
        }
        record.setRoleTraversePath(rpStr);
        records.add(record);
        orderID++;
    }

    private void visitCompoundHelper(final AbstractCompoundExp exp, final String interstitial)
    {
        final ExpRecord record = new ExpRecord();
        record.setExpClass(interstitial);
        record.setParentId(parentID);
        record.setOrderId(orderID);
        // Example: AND(EQ(p,l), GT(p,l)) gives AND node 1, parent 0, order 0; EQ node 2, parent 1,
        // order 1; its p and l rows with parent 2 at orders 2 and 3; GT node 3, parent 1, order 4;
        // its p and l rows with parent 3 at orders 5 and 6.
        parentCounter++;
        final int nodeID=parentCounter;
        record.setNodeId(nodeID);
        records.add(record);
        orderID++;

        final Iterator<? extends Exp> i = exp.getExpressions().iterator();
        while (i.hasNext())
        {
            // This must be reset on each pass, because the previous child, if it was an operator,
            // left its own node id here.
            parentID=nodeID;
            i.next().accept(this);
        }
    }

    @Override
    public void visit(final AndExp exp)
    {
        visitCompoundHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final OrExp exp)
    {
        visitCompoundHelper(exp, exp.getClass().getName());
    }

    private void visitBinaryHelper(final AbstractBinaryExp exp, final String interstitial)
    {
        final ExpRecord record = new ExpRecord();
        record.setExpClass(interstitial);
        record.setParentId(parentID);
        record.setOrderId(orderID);
        parentCounter++;
        final int nodeID = parentCounter;
        record.setNodeId(nodeID);
        records.add(record);
        orderID++;
        // Left operand first, then right, so the order ids keep the operand positions.
        parentID = nodeID;
        exp.getLeft().accept(this);
        // The left operand may have changed parentID while it recursed, so it is restored before
        // the right operand is visited.
        parentID= nodeID;
        exp.getRight().accept(this);
    }

    @Override
    public void visit(final EqExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    public void visitFunctionHelper(final FunctionExp exp, final String interstitial)
    {
        final ExpRecord record = new ExpRecord();
        record.setExpClass(interstitial);
        record.setParentId(parentID);
        record.setOrderId(orderID);
        parentCounter++;
        final int nodeID = parentCounter;
        record.setNodeId(nodeID);
        records.add(record);
        orderID++;
        parentID= nodeID;
        // Requires at least two parameters; only the first two are recorded, as operands of this
        // node.
        final Exp exp1 = exp.getParameters().get(0);
        exp1.accept(this);
        parentID= nodeID;
        final Exp exp2 = exp.getParameters().get(1);
        exp2.accept(this);
    }

    @Override
    public void visit(final LikeExp exp)
    {
        visitFunctionHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final NotLikeExp exp)
    {
        visitFunctionHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final InExp exp)
    {
        final ExpRecord record = new ExpRecord();
        record.setExpClass(exp.getClass().getName());
        record.setParentId(parentID);
        record.setOrderId(orderID);
        parentCounter++;
        final int nodeID = parentCounter;
        record.setNodeId(nodeID);
        records.add(record);
        orderID++;
        // The source expression is recorded first, then each candidate value, all with this IN
        // node as their parent.
        parentID= nodeID;
        final Exp exp1 = exp.getSource();
        exp1.accept(this);
        parentID= nodeID;
        List<? extends Exp> expN = new ArrayList<Exp>();
        expN = exp.getExpressions();
        for (int i = 0; i < expN.size(); i++)
        {
            expN.get(i).accept(this);
        }
    }

    @Override
    public void visit(final NotInExp exp)
    {
        final ExpRecord record = new ExpRecord();
        record.setExpClass(exp.getClass().getName());
        record.setParentId(parentID);
        record.setOrderId(orderID);
        parentCounter++;
        final int nodeID = parentCounter;
        record.setNodeId(nodeID);
        records.add(record);
        orderID++;
        // Same layout as IN: source first, then the candidate values under this node.
        parentID=nodeID;
        final Exp exp1 = exp.getSource();
        exp1.accept(this);
        parentID= nodeID;
        List<? extends Exp> expN = new ArrayList<Exp>();
        expN = exp.getExpressions();
        for (int i = 0; i < expN.size(); i++)
        {
            expN.get(i).accept(this);
        }
    }

    /**
     * Returns the internal list itself rather than a snapshot, so any later visits on this
     * instance keep adding to what the caller holds.
     */
    public ArrayList<ExpRecord> getExpRecords()
    {
        return records;
    }

    @Override
    public void visit(final GtExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final GteExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final LtExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final LteExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final NotEqExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final MemberOfExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    @Override
    public void visit(final NotMemberOfExp exp)
    {
        visitBinaryHelper(exp, exp.getClass().getName());
    }

    /**
     * The search-specific expressions add no rows, so they and any operands beneath them are left
     * out of the flattened tree.
     */
    @Override
    public void visit(final ExistentialExp exp)
    {

    }

    @Override
    public void visit(final InstanceOfExp exp)
    {
    }

    @Override
    public void visit(final IsNullExp exp)
    {
    }

    @Override
    public void visit(final SearchPropertyExp exp)
    {
    }
}
