/*
 * Checked exception the parser throws for malformed input; ExpressionManager rethrows it as
 * ELEvaluationException when evaluating or assigning.
 */
package oracle.sysman.provision.el;

public
class ELParseException
    extends ELException
{
    static final long
    serialVersionUID = -1335173849743520165L;

    public
    ELParseException()
    {
	super();
    }

    public
    ELParseException( String msg )
    {
	super(msg);
    }

    public
    ELParseException( String msg,
		      Throwable cause )
    {
	super(msg, cause);
    }


}
