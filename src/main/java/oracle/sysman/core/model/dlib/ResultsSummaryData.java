/*
 * Wraps a validation results summary as a display row, flagged as an error when the summary has
 * errors and given an icon that matches the kind of entity that was validated.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.core.dlib.DLibConstants;
import oracle.sysman.provision.common.CanonicalPath;
import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.api.DirectiveEntityRevision;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.api.ProcedureEntityRevision;
import oracle.sysman.provision.dlib.validation.ValidationResultsSummary;

public class ResultsSummaryData extends ValidationObjectData
{
   private CanonicalPath path;
   private ValidationResultsSummary summary;

   public ResultsSummaryData( ValidationResultsSummary summary, LocalizableString displayName)
   {
      // No source type, messages or constraint type are passed, so getMessage returns null and
      // hasMultipleMessages is false for summary rows.
      super( displayName, null, summary.hasErrors(),null,null);
      this.summary = summary;
   }

   public ValidationResultsSummary getSummary()
   {
      return this.summary;
   }

   @Override
   public String getIcon()
   {
      LibraryEntityRevision rev = summary.getValidatedEntity();
      String imagePath = null;
      // Overrides the folder icon of the base class; a validated entity that is not a package,
      // directive or procedure revision gets null.
      if(rev instanceof PackageEntityRevision)
      {
         imagePath = DLibConstants.PACKAGE_IMAGE_KEY;
      }
      else if(rev instanceof DirectiveEntityRevision)
      {
         imagePath = DLibConstants.DIRECTIVE_IMAGE_KEY;
      }
      else if(rev instanceof ProcedureEntityRevision)
      {
         imagePath = DLibConstants.PROCEDURE_IMAGE_KEY;
      }

      return imagePath;
   }

}
