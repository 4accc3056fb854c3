/*
 * Bundles the three Deployment Service resolvers into an ELContext, so the expression engine can
 * look up implicit objects, variables and functions through one object. Each instance builds its
 * own three resolver objects when it is created, and every getter returns those same instances.
 */
package oracle.sysman.provision.dsvc.el;

import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.FunctionResolver;
import oracle.sysman.provision.el.ImplicitObjectResolver;
import oracle.sysman.provision.el.VariableResolver;

public class DeplSvcELContext implements ELContext
{

   private ImplicitObjectResolver s_oImplObj = new DeplSvcImplicitObjectResolver();
   private VariableResolver       s_oVarRes  = new DeplSvcVariableResolver();
   private FunctionResolver       s_oFuncRes = new DeplSvcFunctionResolver();
 
   @Override
   public ImplicitObjectResolver getImplicitObjectResolver()
   {
      return s_oImplObj;
   }

   @Override
   public VariableResolver getVariableResolver()
   {
      return s_oVarRes;
   }

   @Override
   public FunctionResolver getFunctionResolver()
   {
      return s_oFuncRes;
   }
}
