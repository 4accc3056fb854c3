/*
 * Resolves a function name in an expression to a Function instance and runs it. resolveFunction
 * first searches the functions declared on the application of the context's package, then asks the
 * DepSvcDataSource. It then builds the named class by reflection with its no-argument constructor.
 * evaluateFunction evaluates each argument, calls the function, and unwraps a
 * ConfigurationProperty or ExpressionValue result into its final value. Both methods accept only a
 * DSVCExecutionContextImpl and throw ELEvaluationException for any other context.
 */
package oracle.sysman.provision.dsvc.el;

import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.dlib.api.ApplicationFunction;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.el.Function;
import oracle.sysman.provision.el.FunctionResolver;
import oracle.sysman.provision.el.parser.ArgumentList;
import oracle.sysman.provision.el.parser.StandaloneArgument;

public class DeplSvcFunctionResolver implements FunctionResolver
{

   public DeplSvcFunctionResolver()
   {
   }

   /**
    * A function declared by the application wins over a data-source function of the same name,
    * because the data source is asked only when the application list yields no class name.
    */
   public Function resolveFunction(ELContext eCtxt, String fnName)
         throws ELEvaluationException
   {
      String fnClass = null;
      
      if(eCtxt instanceof DSVCExecutionContextImpl)
      {
         DSVCExecutionContextImpl dCtxt = (DSVCExecutionContextImpl)eCtxt;
         PackageEntityRevision per = dCtxt.getPackage();
         
         List<ApplicationFunction> functions = null;
         
         try
         {
            // Any failure while reaching the application, including a missing package or library
            // entity, is wrapped in an ELEvaluationException. With no application, functions stays
            // null and the search falls through to the data source.
            if(per.getLibraryEntity().getApplication() != null)
            {
               functions = per.getLibraryEntity().getApplication().getFunctions();
            }
         }
         catch(Throwable t)
         {
            throw new ELEvaluationException("Error getting application",t);
         }
         
         fnClass = getFunctionClass(functions,fnName);
         
         if(fnClass == null)
         {
            //Look into data source
            try
            {
               fnClass = DepSvcDataSource.instance().getDSVCFunction(fnName);
            }
            catch (SQLException sqe)
            {
               throw new ELEvaluationException("Error retreiving Deployment Service Functions.",sqe);
            }
         }
         
         if(fnClass == null)
         {
            throw new ELEvaluationException("Unable to resolve function: " + fnName);
         }
         
         try
         {
            // A new instance is created on every resolution and nothing is cached between calls. A
            // class that is not a Function fails at the cast with a ClassCastException, which is
            // not wrapped.
            return ((Function)Class.forName(fnClass).newInstance());
         }
         catch (IllegalAccessException e)
         {
            throw new ELEvaluationException("Unable to create instance for function : " + fnName,e);
         }
         catch (InstantiationException e)
         {
            throw new ELEvaluationException("Unable to create instance for function : " + fnName,e);
         }
         catch (ClassNotFoundException e)
         {
            throw new ELEvaluationException("Unable to create instance for function : " + fnName,e);
         }
      }
      else
         throw new ELEvaluationException("Invalid Context: " + eCtxt);
      
   }

   public Object evaluateFunction(ELContext eCtxt, String fName, ArgumentList args)
         throws ELEvaluationException
   {
      if(eCtxt instanceof DSVCExecutionContextImpl)
      {
         DSVCExecutionContextImpl dECtxt = (DSVCExecutionContextImpl)eCtxt;
         
         Function fn = resolveFunction(eCtxt,fName);
         
         Object[] fnArgs = null;
         if (args != null)
         {
            // With args null the function receives a null array, not an empty one; otherwise it
            // gets one slot per argument, in the same order.
            fnArgs = new Object[args.getSize()];
            for (int i = 0; i < args.getSize(); i++)
            {
               StandaloneArgument sArg = args.get(i);
               // Each argument gets a fresh clone of the context, so calls that change context
               // state during its evaluation, such as setProperties, are made on that clone rather
               // than on eCtxt.
               fnArgs[i] = sArg.eval((ELContext)dECtxt.clone());
            }
         }
         
         // The function itself runs with the original context, not a clone.
         Object retVal = fn.execute(eCtxt,fnArgs);
         
         try
         {
            // Unwrapping runs in this order so that a property whose assignment yields an
            // ExpressionValue is carried through to the expression's result in the same call; any
            // other value passes through unchanged.
            if(retVal instanceof ConfigurationProperty)
            {
               retVal = ((ConfigurationProperty)retVal).evaluateAssignment();
            }
            
            if(retVal instanceof ExpressionValue)
            {
               ExpressionValue expr = (ExpressionValue)retVal;
               retVal = ExpressionManager.instance().evaluateExpression(expr.getExpression(), eCtxt, false);
            }
         }
         catch (LibraryException le)
         {
            throw new ELEvaluationException("Error evaluating expression",le);
         }
         
         return retVal;
         
      }
      
      else
         throw new ELEvaluationException("Invalid Context: " + eCtxt);
   }


   /**
    * Returns the class name of the first entry whose name equals funcName exactly, with case
    * counting, or null for a null list or no match.
    */
   private String getFunctionClass(List<ApplicationFunction> functions, String funcName)
   {
      String fnClass = null;
      if(functions != null)
      {
         for(ApplicationFunction function: functions)
         {
            if(function.getName().equals(funcName))
            {
               fnClass = function.getClassname();
               break;
            }
         }
      }
      
      return fnClass;
   }

}
