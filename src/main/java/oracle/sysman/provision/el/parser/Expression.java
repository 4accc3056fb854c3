/*
 * Base for parsed expressions; the no-argument getExpression and get11gExpression call
 * getExpression with false and true respectively.
 */
package oracle.sysman.provision.el.parser;

public abstract class Expression
        implements ExpressionInterface
{

    public Expression()
    {
    }

    public String getExpression()
    {
        return getExpression(false);
    }

    public String get11gExpression()
    {
        return getExpression(true);
    }

    public abstract String getExpression(boolean format11g);
}
