/*
 * A parse-tree node that holds a bare name. Evaluating it returns the name itself rather than
 * looking anything up, and assigning to it always throws. Its expression text puts the name in
 * single quotes.
 */
package oracle.sysman.provision.el.parser;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;

public class QualifiedName implements ExpressionInterface
{

    private String  m_sName;

    public QualifiedName()
    {
        super();
    }

    public QualifiedName(String name)
    {
        this();
        m_sName = name;
    }

    public Object eval(ELContext eCtxt) throws ELEvaluationException
    {
        return getName();
    }

    public String getName()
    {
        return m_sName;
    }

    public void assign(ELContext ctxt, Object value) throws ELEvaluationException
    {
        throw new ELEvaluationException("Assignment for Qualified name is not supported.");
    }

    @Override
    public String toString()
    {
        return "QualifiedName:[" + m_sName + "]";
    }

    @Override
    public String getExpression()
    {
        return getExpression(false);
    }

    @Override
    public String get11gExpressionValue()
    {
        return getExpression(true);
    }

    @Override
    public String getExpression(boolean format11g)
    {
        // The format flag is ignored, so both formats match. For example, name foo renders as
        // 'foo', and a null name renders as 'null'.
        return "'" + getName() + "'";
    }
}
