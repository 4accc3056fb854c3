/*
 * Base for filter expressions over a list of operands, such as AndExp. The varargs constructor
 * wraps the array with Arrays.asList, which gives a fixed-size list backed by that array.
 */
package oracle.sysman.emSDK.tgt.filter.exp;

import java.util.Arrays;
import java.util.List;

abstract public class AbstractCompoundExp extends AbstractExp
{
    protected List<? extends Exp> m_expressions;    
    
    protected AbstractCompoundExp(List<? extends Exp> list)
    {
        super(null);
        
        m_expressions = list;
    }

    protected <T extends Exp> AbstractCompoundExp(T... expressions)
    {
    	this(Arrays.asList(expressions));
    }

    public void setExpressions(List<? extends Exp> expressions)
    {
        m_expressions = expressions;
    }
    public List<? extends Exp> getExpressions()
    {
        return m_expressions;
    }
}
