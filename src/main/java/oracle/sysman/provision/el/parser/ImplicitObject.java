/*
 * Base name of a variable path, such as data in "${data.x}", resolved through the context's
 * ImplicitObjectResolver; it cannot be assigned.
 */
package oracle.sysman.provision.el.parser;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;

public
class ImplicitObject
    extends QualifiedName {
	
    public
    ImplicitObject(){

    }

    public
    ImplicitObject( String name ) {
        super( name );
    }

    public
    Object
    eval( ELContext eCtxt )
	throws ELEvaluationException
    {
	return( eCtxt.getImplicitObjectResolver().evaluateImplicitObject( eCtxt, 
														  getName() ));
    }

    public
    void
    assign( ELContext eCtxt, Object value )
	throws ELEvaluationException
    {
        throw( new ELEvaluationException( "Assignment for Implicit Object is not supported." ));
    }

    public 
    String
    toString()
    {
		return( "ImplicitObject:[" + getName() + "]");
    }

    public 
    String
    getExpression(boolean format11g)
    {
        // Without format11g, the name renders the way QualifiedName renders it.
        if (!format11g)
        {
            return super.getExpression(format11g);
        }
        // With format11g, "data" renders as "'properties'" and "target" as "'current'"; other
        // names fall back to the QualifiedName form.
        if ("data".equals(getName()))
        {
            return "'properties'";
        }
        else if ("target".equals(getName()))
        {
            return "'current'";
        }
        else
        {
            return super.getExpression(format11g);
        }
    }
}
