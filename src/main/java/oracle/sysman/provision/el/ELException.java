/*
 * Checked base exception for the expression language; ELParseException extends it, while
 * ELEvaluationException extends Exception on its own.
 */
package oracle.sysman.provision.el;

public
class ELException
    extends Exception
{
    static final long
    serialVersionUID = 4903588099727985229L;

    public
    ELException()
    {
	super();
    }

    public
    ELException( String msg )
    {
	super( msg );
    }

    public 
    ELException( String msg,
		 Throwable cause )
    {
	super( msg, cause);
    }

}
