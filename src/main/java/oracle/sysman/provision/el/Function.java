/*
 * Callable unit run with an ELContext and an array of argument objects.
 */
package oracle.sysman.provision.el;

public
interface Function
{
    public
    Object
    execute( ELContext    ctxt,
	     Object[] argArr)
        throws ELEvaluationException;
}
