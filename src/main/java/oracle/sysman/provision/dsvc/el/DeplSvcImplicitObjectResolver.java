/*
 * Maps a bare name in an expression to an object of the current deployment run. A fixed set of
 * reserved names returns parts of the DSVCExecutionContextImpl, the data source's default staging
 * folder, or the context itself. Any other name is looked up among the property names of the
 * context's current property folder, and a found property is unwrapped through its assignment and
 * any expression it holds. A name matching neither raises ELEvaluationException, as does any other
 * kind of context.
 */
package oracle.sysman.provision.dsvc.el;

import java.sql.SQLException;
import java.util.Iterator;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.el.ImplicitObjectResolver;

/**
 *         An implementation of an interface to evaluate implicit object calls
 *         for the Deployment Service package.
 */

public class DeplSvcImplicitObjectResolver implements ImplicitObjectResolver
{
   /**
    * Reserved names are checked before the property folder, so a property sharing one of these
    * names can never be reached as an implicit object.
    */
   public static final String PROPERTIES             = "properties";
   public static final String PACKAGE                = "package";
   public static final String CURRENT                = "current";
   public static final String CURRENT_INDEX          = "current_index";
   public static final String STEP                   = "step";
   public static final String OPERATION              = "operation";
   public static final String INSTANCE               = "deployment_instance";
   public static final String DEFAULT_STAGING_FOLDER = "default_staging_folder";
   public static final String CONTEXT                = "service_execution_context";

   @Override
   public Object evaluateImplicitObject(ELContext eCtxt, String name)
         throws ELEvaluationException
   {
      if(eCtxt instanceof DSVCExecutionContextImpl)
      {
         DSVCExecutionContextImpl dECtxt = (DSVCExecutionContextImpl)eCtxt;
         // Comparisons are exact and case-sensitive; a null name matches none of the constants and
         // goes on to the property search.
         if (PROPERTIES.equals(name))
            return (dECtxt.getProperties());
         if (PACKAGE.equals(name))
            return (dECtxt.getPackage());
         if (CURRENT.equals(name))
            return (dECtxt.getCurrentElement());
         if(CURRENT_INDEX.equals(name))
            return (dECtxt.getCurrentElementIndex());
         if(STEP.equals(name))
            return (dECtxt.getCurrentStep());
         if(OPERATION.equals(name))
            return (dECtxt.getCurrentOperation());
         if(INSTANCE.equals(name))
            return (dECtxt.getDeploymentInstance());
         if(DEFAULT_STAGING_FOLDER.equals(name))
         {
            try
            {
               // The staging folder is read from the data source on each request, not held in the
               // context.
               return(DepSvcDataSource.instance().getDefaultStagingFolder());
            } 
            catch (SQLException sqe)
            {
               throw new ELEvaluationException("Error getting default staging folder",sqe);
            }
         }
         // Returning the context itself lets later parts of the expression reach its public
         // getters and fields through the variable resolver.
         if(CONTEXT.equals(name))
            return (dECtxt);

         // The folder searched is whatever the context currently holds, which the variable
         // resolver replaces while navigating containers and subfolders.
         ConfigurationPropertyFolder cpf = dECtxt.getProperties();
         if (cpf != null)
         {
            Object retVal = null;
            boolean evalDone = false;
            try
            {
               // Matching is on each CanonicalName's string form and the first equal name wins; a
               // property stored with a null value still counts as found and is returned as null.
               for (Iterator<? extends CanonicalName> iter = cpf.getPropertyNames()
                     .iterator(); iter.hasNext();)
               {
                  CanonicalName cName = iter.next();
                  String propName = cName.toString();
                  if (propName.equals(name))
                  {
                     evalDone = true;
                     retVal = cpf.getProperty(cName);
                     break;
                  }
               }

               if (evalDone)
               {
                  // For example, a property whose assignment evaluates to an ExpressionValue is
                  // evaluated again against this same context, so the caller receives the
                  // expression's result rather than the wrapper.
                  if (retVal instanceof ConfigurationProperty)
                  {
                     retVal = ((ConfigurationProperty)retVal).evaluateAssignment();
                  }
                  if (retVal instanceof ExpressionValue)
                  {
                     ExpressionValue exprVal = (ExpressionValue)retVal;
                     retVal = ExpressionManager.instance().evaluateExpression(
                           exprVal.getExpression(), (ELContext)dECtxt, false);
                  }
                  return retVal;
               }
            } catch (LibraryException le)
            {
               throw new ELEvaluationException("Error evaluating expression",le);
            }
         }
         // Reached when the name is not reserved and either the context holds no property folder
         // or no property has that name.
         throw new ELEvaluationException("Implicit Object: " + name + " not supported by Deployment Service");
      }
      else
         throw new ELEvaluationException("Invalid Context: " + eCtxt);
   }

}
