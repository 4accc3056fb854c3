/*
 * Resolves and assigns EL variable references for the deployment service by trying, in a fixed
 * order, reflection on public getters, fields and methods, then type-specific lookups on
 * configuration folders, target values, CMDB class values, map properties, plain Maps and Steps.
 * Reads go through evaluateVariableExpression, which calls evaluateVariableExpressionImpl for the
 * first matching route and then unwraps configuration properties and stored expressions.
 * assignVariableExpression splits a dotted expression into an owner part and a final member,
 * evaluates both, and writes through the first applicable route. Both paths require a
 * DSVCExecutionContextImpl, and navigating into a configuration folder calls setProperties on that
 * context as a side effect.
 */
package oracle.sysman.provision.dsvc.el;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import oracle.sysman.cmdb.api.CmdbClassPropertyValue;
import oracle.sysman.cmdb.api.CmdbProperty;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.cmdb.api.CmdbStringValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.MapPropertyElementValue;
import oracle.sysman.provision.dlib.api.MapPropertyValue;
import oracle.sysman.provision.dlib.api.TargetPropertyValue;
import oracle.sysman.provision.dsvc.api.oper.Step;
import oracle.sysman.provision.dsvc.impl.DSVCExecutionContextImpl;
import oracle.sysman.provision.el.ELContext;
import oracle.sysman.provision.el.ELEvaluationException;
import oracle.sysman.provision.el.ExpressionManager;
import oracle.sysman.provision.el.VariableResolver;
import oracle.sysman.provision.el.parser.ExpressionInterface;
import oracle.sysman.provision.el.parser.VariableExpression;

/**
 *         An implementation of an interface to evaluate variable expressions for the
 *         Deployment service.
 */

public class DeplSvcVariableResolver implements VariableResolver
{

   /**
    * This is the prefix for getter names built by getMethodName.
    */
   public static final String GET       = "get";
   /**
    * Assignment uses this prefix to look up a one-argument setter.
    */
   public static final String SET       = "set";
   /**
    * Reading a member with this name from a ConfigurationPropertyFolder that yields another folder
    * also makes that folder the context's current properties, in both reflective method routes.
    */
   public static final String CONTAINER = "container";

   @Override
   public Object evaluateVariableExpression(ELContext eCtxt, Object obj,
         String var) throws ELEvaluationException
   {
      // The raw value comes from the ordered lookup; the unwrapping below runs on whatever it
      // returned, including null.
      Object retVal = evaluateVariableExpressionImpl(eCtxt, obj, var);

      try
      {
         // A configuration property is replaced by its evaluated assignment first, so an
         // assignment that itself yields an ExpressionValue is caught by the next check and
         // evaluated too.
         if (retVal instanceof ConfigurationProperty)
         {
            retVal = ((ConfigurationProperty)retVal).evaluateAssignment();
         }

         if (retVal instanceof ExpressionValue)
         {
            ExpressionValue expr = (ExpressionValue)retVal;
            // The stored expression text is evaluated again with the same context, so it may see
            // properties switched during the lookup.
            retVal = ExpressionManager.instance().evaluateExpression(
                  expr.getExpression(), eCtxt, false);
         }
      } catch (LibraryException le)
      {
         // LibraryException from either unwrapping step is reported as an ELEvaluationException
         // carrying it as the cause.
         throwException(le);
      }
      return retVal;
   }
   
   public void assignVariableExpression(ELContext eCtxt, 
         VariableExpression varExpr, Object value)
   throws ELEvaluationException
   {
      // Later steps call value.getClass() and value.toString(), so a null value is rejected up
      // front.
      if(value == null) throw new ELEvaluationException("Null value cannot be used for assignment");
      DSVCExecutionContextImpl dCtxt = null;
      if (eCtxt instanceof DSVCExecutionContextImpl)
      {
         dCtxt = (DSVCExecutionContextImpl) eCtxt;
      }
      else throw new ELEvaluationException("Invalid Context: " + eCtxt);
      
      // The loop copies every identifier but the last into evalVarExpr and keeps the last apart;
      // for a.b.c the owner expression is a.b and the member is c.
      VariableExpression evalVarExpr = new VariableExpression(varExpr.getImplObj());
      Iterator<ExpressionInterface> idents = varExpr.getIdentifiers();
      ExpressionInterface lastIdent = null;
      while(idents.hasNext())
      {
         ExpressionInterface ident = idents.next();
         if(idents.hasNext())
         {
            evalVarExpr.addIdentifier(ident);
         }
         else
            lastIdent = ident;
            
      }
      
      // This holds only when the expression has no identifiers at all.
      if(lastIdent == null)
         throw new ELEvaluationException("Last identifier not found for assignment [" + varExpr.getExpression() + "]");
    
      // A separate clone of the context is taken for each of the two evaluations below.
      DSVCExecutionContextImpl dCtxtCl = (DSVCExecutionContextImpl)dCtxt.clone(); 
      Object evaluatedVarExprValue = evalVarExpr.eval(dCtxtCl);
      dCtxtCl = (DSVCExecutionContextImpl)dCtxt.clone();
      // The last identifier is evaluated rather than used as text; its toString() names the
      // member, so if it yields "port" the setter tried is setPort.
      Object evaluatedLastIdentValue = lastIdent.eval(dCtxtCl);
      
      if(evaluatedVarExprValue == null)
         throw new ELEvaluationException("Expression [" + evalVarExpr.getExpression() 
               +"] evaluated to null");
      if(evaluatedLastIdentValue == null)
         throw new ELEvaluationException("Expression [" + lastIdent.getExpression()
               + "] evaluated to null");
      
      String evaluatedLastIdentValueString = evaluatedLastIdentValue.toString();
      String stringValue = value.toString();
      // Only the configuration-folder route uses cmdbValue; a value that is not already a
      // CmdbPropertyValue is wrapped as a CmdbStringValue of its string form.
      CmdbPropertyValue cmdbValue = null;
      if(value instanceof CmdbPropertyValue)
      {
         cmdbValue = (CmdbPropertyValue)value;
      }
      else
      {
         cmdbValue = new CmdbStringValue(stringValue);
      }
      
      // Routes are tried in this order: a set-prefixed one-argument method, a public field, a
      // method named by the member, an existing folder property, a Map entry, and a Step
      // attribute. If none applies, the call returns without assigning.
      boolean assignDone = false;
      // Routes are tried in this order: a set-prefixed one-argument method, a public field, a
      // method named by the member, an existing folder property, a Map entry, and a Step
      // attribute. If none applies, the call returns without assigning.
      String mthdName = getMethodName(SET, evaluatedLastIdentValueString);
      Method mthd = null;
      Field fld = null;
      try
      {
         // Class.getMethod matches the parameter type exactly against the value's runtime class,
         // so for an Integer value a setPort(int) or setPort(Number) is not found and the next
         // route is tried.
         mthd = getMethod(evaluatedVarExprValue, mthdName, new Class [] { value.getClass() });
         // The flag is set before invoking, so a setter that throws ends the assignment with an
         // exception instead of falling through to later routes.
         assignDone = true; 
         try
         {
            mthd.invoke(evaluatedVarExprValue, value);
         }
         catch (IllegalAccessException iae)
         {
            throwException(iae);
         }
         catch (InvocationTargetException ite)
         {
            throwException(ite);
         }
      }
      catch (NoSuchMethodException nsme) {assignDone = false;}
      
      if(!assignDone)
      {
         try
         {
            fld = getField(evaluatedVarExprValue,evaluatedLastIdentValueString);
            // A public field of an incompatible type, including any primitive field since a
            // primitive class matches no object, leaves assignDone false and lets later routes
            // run.
            if(fld.getType().isInstance(value))
            {
               assignDone = true;
               try
               {
                  fld.set(evaluatedVarExprValue,value);
               }
               catch (IllegalAccessError iae)
               {
                  throwException(iae);
               }
               catch (IllegalAccessException iae)
               {
                  throwException(iae);
               }
            }
         }
         catch (NoSuchFieldException nsfe) { assignDone = false;}
      }
      
      if(!assignDone)
      {
         try
         {
            // Same exact-type parameter rule as the setter, but with the member name used as the
            // method name unchanged.
            mthd = getMethod(evaluatedVarExprValue, evaluatedLastIdentValueString, new Class [] { value.getClass() });
            assignDone = true;
            try
            {
               mthd.invoke(evaluatedVarExprValue, value);
            }
            catch (IllegalAccessException iae)
            {
               throwException(iae);
            }
            catch (InvocationTargetException ite)
            {
               throwException(ite);
            }
         }
         catch(NoSuchMethodException nsme1) { assignDone = false;}
      }
      
      if(!assignDone && evaluatedVarExprValue instanceof ConfigurationPropertyFolder)
      {
         ConfigurationPropertyFolder cpf = (ConfigurationPropertyFolder)evaluatedVarExprValue;
         // Only a property that already exists in the folder is updated; a null lookup leaves the
         // remaining routes to run.
         ConfigurationProperty cProp = 
            cpf.getProperty(CanonicalName.valueOf(evaluatedLastIdentValueString));
         if(cProp != null)
         {
            cProp.setValue(cmdbValue);
            assignDone = true;
         }
      }
      
      if(!assignDone && evaluatedVarExprValue instanceof Map)
      {
         Map<String,Object> map = (Map)evaluatedVarExprValue;
         // The original value object is stored under the member's string form, not the
         // CMDB-wrapped value.
         map.put(evaluatedLastIdentValueString, value);
      }
      
      if(!assignDone && evaluatedVarExprValue instanceof Step)
      {
         Step step = (Step) evaluatedVarExprValue;
         // Steps receive the string form of the value.
         step.setAttributeValue(evaluatedLastIdentValueString, stringValue);
      }
       
   }

   public Object evaluateVariableExpressionImpl(ELContext eCtxt, Object obj,
         String var) throws ELEvaluationException
   {
      boolean evalDone = false;
      Object retVal = null;
      DSVCExecutionContextImpl dECtxt = null;
      if (eCtxt instanceof DSVCExecutionContextImpl)
      {
         dECtxt = (DSVCExecutionContextImpl)eCtxt;
      }
      else
         throw new ELEvaluationException("Invalid Context: " + eCtxt);

      if (obj == null)
         throw new ELEvaluationException("Null value for object");
      if (var == null)
         throw new ELEvaluationException("Null value for variable");

      // For var "name" this builds "getName"; an empty var fails here with
      // StringIndexOutOfBoundsException before any route runs.
      String mthdName = getMethodName(GET, var);
      Method mthd = null;
      Field fld = null;

      try
      {
         mthd = getMethod(obj, mthdName);
         // A found getter ends the search even when it returns null, so null can be a successful
         // result.
         evalDone = true;
         try
         {
            // Passing null arguments makes this a no-argument call.
            retVal = mthd.invoke(obj, (Object[])null);
            if (obj instanceof ConfigurationPropertyFolder
                  && var.equals(CONTAINER)
                  && retVal instanceof ConfigurationPropertyFolder)
            {
               dECtxt
                     .setProperties((ConfigurationPropertyFolder)retVal);
            }
         } catch (IllegalAccessException iae)
         {
            throwException(iae);
         } catch (InvocationTargetException ite)
         {
            throwException(ite);
         }
      } catch (NoSuchMethodException nsme)
      {
         evalDone = false;
      }

      if (!evalDone)
      {
         try
         {
            // Class.getField finds public fields only, including inherited ones.
            fld = getField(obj, var);
            evalDone = true;
            try
            { 
               retVal = fld.get(obj);
            } catch (IllegalAccessError iae)
            {
               throwException(iae);
            } catch (IllegalAccessException iae)
            {
               throwException(iae);
            }
         } catch (NoSuchFieldException nsfe)
         {
            evalDone = false;
         }
      }

      if (!evalDone)
      {
         try
         {
            // Looks for a public no-argument method named exactly as the variable, such as size
            // for var "size".
            mthd = getMethod(obj, var);
            evalDone = true;
            try
            {
               retVal = mthd.invoke(obj, (Object[])null);
               if (obj instanceof ConfigurationPropertyFolder
                     && var.equals(CONTAINER)
                     && retVal instanceof ConfigurationPropertyFolder)
               {
                  dECtxt
                        .setProperties((ConfigurationPropertyFolder)retVal);
               }
            } catch (IllegalAccessException iae)
            {
               throwException(iae);
            } catch (InvocationTargetException ite)
            {
               throwException(ite);
            }
         } catch (NoSuchMethodException nsme1)
         {
            evalDone = false;
         }
      }

      if (!evalDone)
      {
         if (obj instanceof ConfigurationPropertyFolder)
         {
            ConfigurationPropertyFolder cpf = (ConfigurationPropertyFolder)obj;
            try
            {
               // A property is preferred over a subfolder of the same name; only a subfolder hit
               // switches the context's current properties.
               retVal = cpf.getProperty(CanonicalName.valueOf(var));
               evalDone = (retVal != null);
               if (!evalDone)
               {
                  retVal = cpf.getSubfolder(CanonicalName.valueOf(var));
                  evalDone = (retVal != null);
                  if (evalDone)
                     dECtxt.setProperties((ConfigurationPropertyFolder)retVal);
               }
            } catch (LibraryException le)
            {
               throwException(le);
            }
         }
      }
      if (!evalDone)
      {
         if (obj instanceof TargetPropertyValue)
         {
            TargetPropertyValue tgt = (TargetPropertyValue) obj;
            // A named target property wins over a child target list of the same name; both
            // returning null lets the later routes run.
            retVal = tgt.getTargetProperty(CanonicalName.valueOf(var));
            evalDone = (retVal != null);
            if(!evalDone)
            {
               retVal = tgt.getChildTargetList(CanonicalName.valueOf(var));
               evalDone = (retVal != null);
            }
         }
      }
      if(!evalDone)
      {
         if(obj instanceof CmdbClassPropertyValue)
         {
            CmdbClassPropertyValue cmdbClass = (CmdbClassPropertyValue)obj;
            // The property is looked up by the plain variable text, without converting it to a
            // CanonicalName.
            CmdbProperty cmdbProp = (cmdbClass.getValue().getProperties()).getProperty(var);
            if(cmdbProp != null)
            {
               retVal = cmdbProp.getPropertyValue();
               evalDone = true;
            }
         }
      }
      
      if(!evalDone)
      {
         if ( obj instanceof MapPropertyValue )
         {
            try
            {
               MapPropertyValue map = (MapPropertyValue)obj;
               MapPropertyElementValue elem = map.getPropertyElement(var);
               if(elem != null)
               {
                  evalDone = true;
                  retVal = elem.getValue();
               }
            } catch (Exception ex)
            {
               evalDone = false;
            }
         }
      }
      
      if(!evalDone)
      { 
         if(obj instanceof Map)
         {
            
            try 
            {
               Map map = (Map) obj;
               // The plain string key is tried before the CanonicalName form, so a Map keyed by
               // either kind resolves.
               if(map.containsKey(var))
               {
                  evalDone = true;
                  retVal = map.get(var);
               }
               else if(map.containsKey(CanonicalName.valueOf(var)))
               {
                  evalDone = true;
                  retVal = map.get(CanonicalName.valueOf(var));
               }
            }
            catch(Exception ex) { evalDone = false; }
         }
      }
      
      if(!evalDone)
      {
         if(obj instanceof Step)
         {
            Step step = (Step) obj;
            // A Step always ends the search, even when the attribute value is null.
            evalDone = true;
            retVal = step.getAttributeValue(var);
         }
      }

      if (!evalDone)
      {
         // Reached only when no route matched; the message carries both the object and the
         // variable name.
         throw new ELEvaluationException(
               "Unable to evaluate variable object : " + obj + " variable : "
                     + var);
      }

      return retVal;

   }

   /**
    * Always throws, wrapping the given error's message and keeping it as the cause; checked and
    * unchecked errors alike become ELEvaluationException.
    */
   private void throwException(Throwable t) throws ELEvaluationException
   {
      throw new ELEvaluationException("Exception encountered ["
            + t.getMessage() + "]", t);
   }

   /**
    * Upper-cases only the first character, so ("set", "port") gives "setPort" and ("get", "URL")
    * gives "getURL".
    */
   private String getMethodName(String prefix, String name)
   {
      char ch = name.charAt(0);
      char newCh = String.valueOf(ch).toUpperCase().charAt(0);
      return prefix + newCh + name.substring(1, name.length());
   }

   private static Method getMethod(Object obj, String name)
         throws NoSuchMethodException
   {
      // Class.getMethod treats a null parameter array as no parameters, so this finds a public
      // no-argument method, inherited ones included.
      return (getMethod(obj, name, null));
   }

   private static Method getMethod(Object obj, String name, Class[] argsType) throws NoSuchMethodException
   {
      return (obj.getClass().getMethod(name, argsType)); 
   }
   
   private static Field getField(Object obj, String name)
         throws NoSuchFieldException
   {
      return (obj.getClass().getField(name));
   }

}
