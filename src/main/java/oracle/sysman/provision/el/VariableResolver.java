/*
 * Resolves an expression string against a given base object for an ELContext.
 */
package oracle.sysman.provision.el;

public
interface VariableResolver
{
    public
    Object
    evaluateVariableExpression( ELContext eCtxt,
				Object    base,
				String    expr)
        throws ELEvaluationException;

}
