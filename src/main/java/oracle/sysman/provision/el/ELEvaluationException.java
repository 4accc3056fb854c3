/*
 * Checked exception for failures while evaluating or assigning an expression; it extends Exception
 * directly, so it shares no base class with ELParseException.
 */
package oracle.sysman.provision.el;

public
class ELEvaluationException
    extends Exception
{
    static final long
    serialVersionUID = -6890339634363904304L; 

    public
    ELEvaluationException()
    {
	super();
    }

    public
    ELEvaluationException( String msg )
    {
	super(msg);
    }

    public
    ELEvaluationException( String msg, 
			   Throwable cause )
    {
	super(msg, cause);
    }

}
