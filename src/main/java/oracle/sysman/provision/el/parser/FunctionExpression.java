/*
 * Parse node for a call such as "${f(a, b)}", holding the function name and its parsed arguments.
 * Evaluation asks the context's FunctionResolver to resolve the name; only when that yields a
 * function does it call evaluateFunction with the name and the ArgumentList. Assignment always
 * fails, and getExpression rebuilds the call text from the name and each argument's own text.
 */
package oracle.sysman.provision.el.parser;

import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.Function;

public
class FunctionExpression
    extends Expression
{

    private
    String m_sFuncName;

    private
    ArgumentList m_oArgList;


    public 
    FunctionExpression(){

    }

    public 
    FunctionExpression(String name )
    {
	m_sFuncName = name;
    }

    public
    FunctionExpression( String name, 
                        ArgumentList argList )
    {
	m_sFuncName = name;
	m_oArgList = argList;
    }
	
    public
    ArgumentList
    getArgList()
    {
	return( m_oArgList );
    }
	
    public
    String 
    getName()
    {
	return( m_sFuncName );
    }

    public
    void
    setArgList( ArgumentList argList )
    {
	m_oArgList = argList;
    }

    public
    void
    setName( String name )
    {
	m_sFuncName = name;
    }

    public
    Object
    eval( ELContext eCtxt )
	throws ELEvaluationException
    {
	// A null name and a name the resolver cannot resolve both fail with the same message.
	if( m_sFuncName == null )
        {
	    throw( new ELEvaluationException(
		"No function name specified" ));
	}
        Function fn = 
	    eCtxt.getFunctionResolver().resolveFunction( eCtxt, 
							 m_sFuncName );
		
        List<ExpressionInterface> objList = new ArrayList<ExpressionInterface>();
        if( fn == null )
        {
            throw( new ELEvaluationException(
		"No function name specified" ));
        }

        // The resolved Function is not run here; the resolver's evaluateFunction produces the
        // result.
        return( eCtxt.getFunctionResolver().evaluateFunction( eCtxt, 
                                                              m_sFuncName,
                                                              m_oArgList ));
    }


    public
    void
    assign( ELContext ctxt, Object value )
	    throws ELEvaluationException
    {
	throw( new ELEvaluationException( "Assignment for Functions is not supported." ));

    }
	

	public
	String
	toString()
	{
		// Expects an argument list to be set, as the parser does through setArgList.
		return ( "FunctionExpression[functionName:[" + m_sFuncName +
				"] Arguments:" + m_oArgList.toString() + "]" );
	}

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
        // Example: name f with arguments a and b gives "${f(a, b)}"; with format11g, each argument
        // renders in that form.
        return ("${" + getName() + "(" + m_oArgList.getExpression(format11g) + ")}");
    }
}
