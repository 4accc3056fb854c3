/*
 * Evaluates and assigns "${...}" expressions against an ELContext through one shared instance, and
 * substitutes the expressions embedded in larger text. The evaluateExpression overloads fill in
 * defaults one at a time until the five-argument form decides between two paths. One path parses
 * the whole string as a single expression through eval. The other scans the text with
 * getExpressions, evaluates each outermost expression found and splices its string form back in.
 * Parsing goes through resolveExpr to the shared ELParser, and isExprLangString counts any string
 * that parses as an expression.
 */
package oracle.sysman.provision.el;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import oracle.sysman.cmdb.api.CmdbListPropertyValue;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.el.parser.ELParser;
import oracle.sysman.provision.el.parser.Expression;

public
class ExpressionManager {

    /**
     * Delimiters scanned by getExpressions: a '$' directly followed by '{' opens an expression,
     * and '}' closes the innermost one still open.
     */
    public static final char EXPR_DELIM_BEGIN_DOLLAR = '$';
    public static final char EXPR_DELIM_BEGIN_BRACE  = '{';
    public static final char EXPR_DELIM_END_BRACE    = '}';

    public static final String EXPR_LANG_PATTERN_STR = "\\$\\{.*\\}";

    /**
     * Shared instance returned by instance(); the class has no fields besides these constants.
     */
    private static final ExpressionManager s_instance 
                                              = new ExpressionManager();

    public static
    ExpressionManager
    instance()
    {
	return ( s_instance );
    }

    /**
     * Package-private, so code outside this package reaches the manager only through instance().
     */
    ExpressionManager(){
    }


    /**
     * Defaults to treating the input as text with embedded expressions, so the result is a String
     * with each "${...}" replaced, and errors are not ignored.
     */
    public
    Object
    evaluateExpression( String     expression,
                        ELContext eCtxt)
        throws ELEvaluationException
    {

	return (evaluateExpression(expression, eCtxt, true));
    }

    /**
     * Passes ignoreExceptionFromEmbededExpression as false.
     */
    public
    Object
    evaluateExpression( String     expression,
                        ELContext eCtxt,
                        boolean evaluateEmbededExpression)
        throws ELEvaluationException
    {

	return (evaluateExpression(expression, eCtxt, evaluateEmbededExpression, false));
    }

    /**
     * Passes cmdbValueToString as false, so CMDB values use their plain toString().
     */
    public
    Object
    evaluateExpression( String     expression,
                        ELContext eCtxt,
                        boolean evaluateEmbededExpression,
                        boolean ignoreExceptionFromEmbededExpression)
        throws ELEvaluationException
    {

	return (evaluateExpression(expression, eCtxt, evaluateEmbededExpression, ignoreExceptionFromEmbededExpression, false));
    }


    /**
     * With evaluateEmbededExpression false, the whole string must be one expression and its raw
     * value is returned; for example "${a.b}" gives whatever the context holds there. With true,
     * the result is a String: null input gives "" and text without expressions comes back
     * unchanged.
     */
    public
    Object
    evaluateExpression( String     expression,
                        ELContext eCtxt,
                        boolean evaluateEmbededExpression,
                        boolean ignoreExceptionFromEmbededExpression,
                        boolean cmdbValueToString)
        throws ELEvaluationException
    {
	if( evaluateEmbededExpression == false )
        {
	    return( eval( expression, eCtxt ));
	}
	else
        {
	    return (evaluateEmbeddExpression(expression, eCtxt, ignoreExceptionFromEmbededExpression, cmdbValueToString));
	}
    }

    private
    Object
    eval( String     expression,
          ELContext eCtxt)
        throws ELEvaluationException
    {
	try
        {
	    // Parse errors are rewrapped as ELEvaluationException, while exceptions from the
	    // expression's own eval propagate as thrown.
	    return( parseExpression( expression ).eval( eCtxt ));

	}
	catch( ELParseException elpe )
        {
	    throw( new ELEvaluationException( "Error parsing string '" + 
					      expression + "'" + elpe ));
	}
    }

    public
    void
    assign( String     expression,
            ELContext eCtxt,
	    Object    value )
        throws ELEvaluationException
    {
	try
	{
	    // Stores value at the location the parsed expression names in the context; as in eval,
	    // only parse errors are rewrapped.
	    parseExpression( expression ).assign( eCtxt, value );
			
        }
        catch( ELParseException elpe )
        {
            throw( new ELEvaluationException( "Error parsing string '" + 
                                              expression + "'" + elpe ));
	}
    }

    public
    Expression 
    parseExpression( String exprStr )
        throws ELParseException
    {
	Expression returnExpr = resolveExpr( exprStr );
	return( returnExpr );
    }

    public
    Expression 
    resolveExpr( String exprStr )
        throws ELParseException
    {
	Expression returnExpression;
	// The parser is a shared singleton, but each parseString call builds its own tokenizer.
	ELParser elp = ELParser.getELParser();
	returnExpression = elp.parseString( exprStr );
	return( returnExpression );
    }

    public
    boolean
    isExprLangString( String str )
    {
	return( isExprLangString ( str, true ));
    }

    public
    boolean
    isExprLangString( String str, 
                      boolean checkCache )
    {
	if( str == null ) 
        {
	    return( false );
        }
	// Any Throwable from parsing yields false, so only a string that parses as one whole
	// expression returns true; "${a}x" fails because text follows the closing brace.
	try
        {
	    resolveExpr( str );
	    return( true );
        }
        catch( Throwable t )
        {
	    return( false );
	}		
		
    }

    /**
     * Returns the outermost "${...}" expressions found in the input that parse successfully.
     **/
    public
    List<String>
    getExpressions( String input )
    {
	List<String> exprList = new ArrayList<String>();
	// Holds the start index of each "${" still open; its depth tells whether a closing brace ends
	// an outermost expression.
	Stack<Integer> cntrStack = new Stack<Integer>();
	if( input == null ) 
        {
	    return( exprList ) ;
	}
	int len = input.length();
	for( int cntr = 0; cntr < len; cntr++ )
        {
	    char curChar = input.charAt( cntr );
	    switch( curChar )
            {
	    case EXPR_DELIM_BEGIN_DOLLAR:
		if( ((cntr + 1) < len) && 
		    (input.charAt( cntr + 1) == EXPR_DELIM_BEGIN_BRACE ))
                {
		    cntrStack.add( new Integer( cntr ));
		    // Skips the '{' so it is not examined again.
		    cntr++;
		}
		break;
	    case EXPR_DELIM_END_BRACE:
		// A '}' with no open "${" is ordinary text and is ignored.
		if( cntrStack.empty() == false)
                {
		    int startIdx = (cntrStack.pop()).intValue();
		    // A match is outermost only when the stack empties. In "a ${x.${y}} b", 2 and 6 are
		    // pushed; the '}' at 9 pops 6 and leaves 2; the '}' at 10 pops 2, so "${x.${y}}" is
		    // one entry and "${y}" is not added.
		    if( cntrStack.empty() )
                    {
			String newExpr = input.substring( startIdx, 
							  (cntr + 1) );
			// A candidate that fails to parse is dropped. An unclosed "${" stays on the stack, so
			// "${a ${b}" returns nothing. The same text occurring twice is listed twice.
			if ( isExprLangString ( newExpr ) )
                        {
			    exprList.add( newExpr );
			}
		    }
		}
		break;
	    default:
		break;
	    }
	}
	return( exprList ) ;
		
    }

    private
    String
    evaluateEmbeddExpression( String   text,
                              ELContext eCtxt,
                              boolean ignoreExceptionFromEmbededExpression)
        throws ELEvaluationException
    {
        return evaluateEmbeddExpression(text, eCtxt, ignoreExceptionFromEmbededExpression, false);
    }

    private
    String
    evaluateEmbeddExpression( String   text,
                              ELContext eCtxt,
                              boolean ignoreExceptionFromEmbededExpression, 
                              boolean specialCmdbToString)
        throws ELEvaluationException
    {
        // Null text yields an empty string rather than an exception.
        if( text == null )
        {
            return "";
        }
	// Maps each expression string to the text that replaced it; it lives only for this call.
	Map<String,Object> replacedText 
                = Collections.synchronizedMap(new HashMap<String, Object>());	
	List exprList = getExpressions( text );
	int cntr = 0;
	// Index into the rewritten text from which the next occurrence is searched. Moving it past
	// each inserted value keeps later entries from matching text that a replacement produced.
	int searchFrom = 0;
	while( cntr < exprList.size() )
        {
	    String exprStr = (String)exprList.get( cntr );
	    try
            {
		String finalText = null;
		if( replacedText.containsKey( exprStr ) == true)
                {
                    Object obj =  replacedText.get( exprStr );
                    finalText= (obj == null)? "" : obj.toString();
		}
		else
                {
                    try
                    {
                        Object obj = null;
                        if( eCtxt instanceof DSVCExecutionContextImpl)
                        {
                            // A DSVCExecutionContextImpl is cloned before each evaluation, and the
                            // expression is evaluated against the clone instead of the passed
                            // context.
                            ELContext myContext = (ELContext)((DSVCExecutionContextImpl)eCtxt).clone();
                            // The three-argument overload with false parses exprStr as one
                            // expression, so it does not recurse into text substitution.
                            obj = evaluateExpression( exprStr, myContext, false);
                            finalText=  valueToString(obj, specialCmdbToString);
                        }
                        else
                        {
                            obj = evaluateExpression( exprStr, eCtxt, false);
                            finalText=  valueToString(obj, specialCmdbToString);
                        } 
                    } 
                    catch (Throwable t)
                    {
                        // When errors are ignored, the expression's own text is cached as its
                        // replacement, so the output keeps the unevaluated "${...}" at that spot.
                        if( ignoreExceptionFromEmbededExpression == true)
                        {
                            finalText = exprStr;
                        }
                        else
                        {
                            // Goes to the outer catch, which wraps it under the generic message.
                            throw t;
                        }
                    }
		    // Save expression with result so that a repeated
		    // expression is not evaluated again.
		    replacedText.put(exprStr, finalText);
		}
		
		// Only the first occurrence after the previous replaced value is replaced; later duplicates
		// are handled by their own list entries.
		int startIdx = text.indexOf( exprStr, searchFrom );
		if( (startIdx >= 0) && (finalText != null) )
                {
		    text = text.substring( 0, startIdx ) + finalText
			+ text.substring( startIdx + exprStr.length());
		    // Example: for "${a}-${a}" with a giving "x", the first entry replaces at 0, leaving
		    // "x-${a}" with searchFrom 1. The second entry comes from the cache, is found at 2,
		    // and the result is "x-x".
		    searchFrom = startIdx + finalText.length();
		}
            
		cntr++;
	    }
            catch( Throwable t )
            {
                // Throw an exception. 
		throw( new ELEvaluationException( "Error evaluating expression", t ));
	    } 
	    
	}
	return( text );
    }


    /**
     * The CMDB formatting applies only when requested and obj is a CmdbPropertyValue; null gives
     * "" and anything else uses toString().
     */
    private
    String
    valueToString( Object obj, 
                   boolean specialCmdbToString)
    {
        if (specialCmdbToString && (obj instanceof CmdbPropertyValue))
        {
            return cmdbValueToString((CmdbPropertyValue)obj);
        }
        return (obj == null) ? "" : obj.toString();
    }

    private
    String
    cmdbValueToString( CmdbPropertyValue value) 
    {
        // Lists are flattened recursively and joined with commas and no spaces: A with a nested
        // list of B and C gives "A,B,C". A null element adds an empty string, so A, null, B gives
        // "A,,B".
        if (value == null)
        {
            return "";
        }

        if (value instanceof CmdbListPropertyValue)
        {
            StringBuffer sBuf = new StringBuffer();
            CmdbPropertyValue[] arr  = ((CmdbListPropertyValue)value).getValue();
            for (int i = 0; i < arr.length; i++)
            {
                sBuf.append(cmdbValueToString(arr[i]));
                if (i + 1 != arr.length)
                {
                    sBuf.append(",");
                }
            }
            return sBuf.toString();
        }
        return value.toString();
    }
}
