/*
 * Bundles the three resolvers an expression needs: implicit objects, variables and functions.
 */
package oracle.sysman.provision.el;

public
interface ELContext
{
    public
    ImplicitObjectResolver
    getImplicitObjectResolver();

    public
    VariableResolver
    getVariableResolver();

    public
    FunctionResolver
    getFunctionResolver();


}
