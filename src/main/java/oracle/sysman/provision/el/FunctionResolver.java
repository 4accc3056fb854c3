/*
 * Looks up functions by name and evaluates a call from its name and parsed ArgumentList;
 * FunctionExpression uses both methods in turn.
 */
package oracle.sysman.provision.el;

import oracle.sysman.provision.el.parser.ArgumentList;

public
interface FunctionResolver
{

    public
    Function
    resolveFunction( ELContext eCtxt,
		     String   name)
        throws ELEvaluationException;

    public
    Object
    evaluateFunction( ELContext    eCtxt,
		      String      name,
		      ArgumentList argList)
        throws ELEvaluationException;

}
