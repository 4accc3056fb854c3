/*
 * Wraps one validation result as a row, taking its source type display name, error flag, messages
 * and constraint type, while the caller supplies the source name.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.validation.SingleValidationResult;

public class SingleResultData extends ValidationObjectData
{

   private SingleValidationResult singleResult;

   public SingleResultData( SingleValidationResult result, LocalizableString sourceName)
   {
      super( sourceName, result.getValidationSourceType().getDisplayName(), result.isError(), result.getMessages(), result.getConstraintType());
      this.singleResult = result;
   }

}
