/*
 * Walks a configurable entity revision's property folder and runs each attached property
 * constraint against the assigned value, collecting warnings and errors into a results summary.
 * For package revisions, it then pairs each subfolder with the package reference of the same name
 * and validates the referenced revision against that subfolder recursively. Each nested revision
 * gets its own summary, which is attached only when it is invalid.
 */
package oracle.sysman.provision.dlib.constraint;

import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.ConfigurableEntityReference;
import oracle.sysman.provision.dlib.api.ConfigurableEntityRevision;
import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.ExpressionValue;
import oracle.sysman.provision.dlib.api.LibraryEntity;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.UnassignedValue;
import oracle.sysman.provision.dlib.api.UseDefaultValue;
import oracle.sysman.provision.dlib.api.rsrc.LibraryResources;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;
import oracle.sysman.provision.dlib.validation.ValidationResultType;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;
import oracle.sysman.provision.dlib.validation.ValidationSource;
import oracle.sysman.provision.dlib.validation.ValidationSourceType;

/**
 * Class that describe Constraint Validation
 * 
 */
public class ConstraintValidator
{

   /**
    * This is the method that goes through the rev and start the constraint validation
    * 
    * @param rev
    * @param folder
    * @param results
    */
   public void validate(ConfigurableEntityRevision rev,
         ConfigurationPropertyFolder folder, ValidationResultsSummary results)
   {
      // Declared before the try so the catch can name the entity. If getLibraryEntity itself
      // throws, the error source has a null name.
      CanonicalName entityName = null;
      try
      {

         LibraryEntity<? extends LibraryEntityRevision> entity = rev.getLibraryEntity();

         entityName = entity.getCanonicalName();

         // The revision's own properties are checked before any referenced revisions are walked.
         validateFolder(folder, results);

         if(rev instanceof PackageEntityRevision)
         {
            PackageEntityRevision pkg = (PackageEntityRevision) rev;

            // Subfolder names double as reference names. Each subfolder is looked up in the
            // package's references under that same canonical name.
            for (CanonicalName currname : folder.getSubfolderNames())
            {
               ConfigurationPropertyFolder subfolder = folder.getSubfolder(currname);

               ConfigurableEntityReference<? extends ConfigurableEntityRevision> cref = pkg.getReference(currname);

               ConfigurableEntityRevision referencedRev = cref.getReferencedEntity();

               // A fresh summary per referenced revision keeps its results separate. Valid
               // children leave nothing in the parent.
               ValidationResultsSummary refResult = new ValidationResultsSummary(referencedRev);

               // Recursion depth follows how deeply package references nest.
               validate(referencedRev, subfolder, refResult);

               if(!refResult.isValid())
               {
                  results.addNestedResultSummary(currname, refResult);

               }

            }
         }

      }
      catch (LibraryException e)
      {
         // Any LibraryException stops the rest of this revision's traversal. Results added before
         // the failure stay, and one error is added for the whole entity.
         ValidationSource pkgSrc = new ValidationSource(
               ValidationSourceType.PACKAGE_REFERENCE_TYPE, entityName);
         LocalizableString emsg = LibraryResources
               .get("PKG_EXCEPTION_VALIDATION_MSG");
         results.addErrorResult(emsg, pkgSrc);

      }

   }

   /**
    * This is the method that validates the folder's constraints.
    * 
    * @param folder
    * @param results
    */
   private void validateFolder(ConfigurationPropertyFolder folder,
         ValidationResultsSummary results) throws LibraryException

   {

      for (CanonicalName currname : folder.getPropertyNames())
      {

         LocalizableString message = LibraryResources
               .get("CONFIG_PROPERTY_VALIDATION_MSG");
         ValidationSource configsrc = new ValidationSource(
               ValidationSourceType.PACKAGE_CONFIG_PROPERTY, currname);

         // A LibraryException from getPropertyNames or getProperty is not caught here; it ends
         // validation of the whole revision in validate.
         ConfigurationProperty prop = folder.getProperty(currname);
         Constraint cons = null;

         cons = prop.getConstraint();
         if(cons != null)
         {
            // One composite per constrained property, created as a WARNING, collects whatever
            // nested results the constraint adds.
            CompositeValidationResult propertyResults = new CompositeValidationResult(
                  message, ValidationResultType.WARNING, configsrc);

            try
            {
               CmdbPropertyValue propValue = prop.evaluateAssignment();

               // Default, unassigned and expression values are not checked
               if ((propValue instanceof UseDefaultValue) || (propValue instanceof UnassignedValue)
                  || (propValue instanceof ExpressionValue))
                  continue;

               // The cast assumes folder properties carry property constraints. Any other kind
               // throws ClassCastException, which the catch below turns into an error for this
               // property.
               boolean ret = ((PropertyConstraint) cons).eval(propValue, propertyResults);

               if(ret == false)
               {
                  // Only failing properties reach the summary, and they are recorded as warnings.
                  results.addWarningResult(propertyResults);
               }
            }
            catch (Exception e)
            {
               // Any exception from evaluating the assignment or the constraint is printed and
               // recorded as an error against this property. The loop then goes on to the next
               // property.
               e.printStackTrace();
               LocalizableString emsg = LibraryResources
                     .get("CONSTR_EXCEPTION_VALIDATION_MSG");
               results.addErrorResult(emsg, configsrc);
            }

         }
      }

   }

}
