/*
 * Turns a base name, such as data in "${data.x}", into its object.
 */
package oracle.sysman.provision.el;

public
interface ImplicitObjectResolver
{

    public
    Object
    evaluateImplicitObject( ELContext eCtxt,
			    String    name)
        throws ELEvaluationException;
}
