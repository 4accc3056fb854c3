/*
 * Represents a dotted variable reference: a head node followed by an ordered list of identifier
 * nodes. Evaluation walks the chain from left to right. It evaluates each identifier to a name and
 * asks the context's variable resolver to step from the current object to that member. Assignment
 * is passed as a whole to the resolver, but only when the resolver is a DeplSvcVariableResolver.
 * getExpression rebuilds the ${head.ident...} text.
 */
package oracle.sysman.provision.el.parser;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.sysman.provision.dsvc.el.DeplSvcVariableResolver;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.VariableResolver;

public class VariableExpression extends Expression
{
    private ExpressionInterface             m_oImplObj;
    /**
     * Identifiers in source order. addIdentifier appends to the end, and both evaluation and text
     * generation follow this order.
     */
    private ArrayList<ExpressionInterface>  m_oIdentList = new ArrayList<ExpressionInterface>();

    public VariableExpression()
    {
        super();
    }

    public VariableExpression(ExpressionInterface implObj)
    {
        this();
        m_oImplObj = implObj;
    }

    public ExpressionInterface getImplObj()
    {
        return m_oImplObj;
    }

    public Iterator<ExpressionInterface> getIdentifiers()
    {
        return m_oIdentList.iterator();
    }

    public void addIdentifier(ExpressionInterface identObj)
    {
        m_oIdentList.add(identObj);
    }

    @Override
    public Object eval(ELContext eCtxt) throws ELEvaluationException
    {
        return evalImpl(eCtxt);
    }
    
    /**
     * For a head H with identifiers b and c, this evaluates H to o0, then o1 = resolve(o0, "b"),
     * then o2 = resolve(o1, "c"), and returns o2. Each identifier's value becomes the member name
     * through String.valueOf.
     */
    private Object evalImpl(ELContext eCtxt) throws ELEvaluationException
    {
        ExpressionInterface expr;

        if (m_oImplObj == null) {
            throw new ELEvaluationException("Null object encoutnered");
        }

        Object objInt = m_oImplObj.eval(eCtxt);

        // The null check sits at the top of each pass, so a null from the last resolver step is
        // returned without error. With no identifiers, the head's value is returned as is.
        for (int i = 0; i < m_oIdentList.size(); i++) {
            if (objInt == null) {
                throw new ELEvaluationException("Null object encoutnered");
            }
            expr = m_oIdentList.get(i);
            Object identObj = expr.eval(eCtxt);
            if (identObj == null) {
                throw new ELEvaluationException("Null object encoutnered");

            }
            objInt = eCtxt.getVariableResolver().evaluateVariableExpression(eCtxt, objInt, String.valueOf(identObj));
        }
        return objInt;
    }
    
    public void assign(ELContext eCtxt, Object value) throws ELEvaluationException
    {
        // The resolver receives this whole expression and the value. Any other resolver type makes
        // assignment throw.
        VariableResolver varResolver = eCtxt.getVariableResolver();
        if (varResolver instanceof DeplSvcVariableResolver) {
            DeplSvcVariableResolver dsvcVarResolver = (DeplSvcVariableResolver)varResolver;
            dsvcVarResolver.assignVariableExpression(eCtxt, this, value);
        }
        else {
            throw new ELEvaluationException("Assignment allowed only for DeplSvcVariableResolver : " + varResolver);
        }
    }

    @Override
    public String toString()
    {
        return "VariableExpression[" + m_oImplObj.toString() + " Identifiers:" + m_oIdentList.toString() + "]";
    }

    @Override
    public String getExpression()
    {
        return getExpression(false);
    }

    public String get11gExpressionValue()
    {
        return getExpression(true);
    }

    public String getExpression(boolean format11g)
    {
        // With identifiers that are QualifiedNames b and c, this produces ${H.'b'.'c'}, where H is
        // the head's text. The format flag is passed to every part.
        StringBuffer sBuf=new StringBuffer();
        sBuf.append("${");

        sBuf.append(m_oImplObj.getExpression(format11g));

        for(ExpressionInterface ident :m_oIdentList)
        {
            sBuf.append(".");
            sBuf.append(ident.getExpression(format11g));
        }

        sBuf.append("}");
        return sBuf.toString();
    }
}
