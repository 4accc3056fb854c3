/*
 * Wraps a composite validation result as validation object data. The parent gets the display name
 * of the result's source type, its error flag, its messages and its constraint type, and the full
 * result stays available through getCompositeResult.
 */
package oracle.sysman.core.model.dlib;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.dlib.validation.CompositeValidationResult;

public class CompositeResultData extends ValidationObjectData
{

  private CompositeValidationResult compositeResult;

  public CompositeResultData(CompositeValidationResult result, LocalizableString displayName)
  {
    super(displayName, result.getValidationSourceType().getDisplayName(), result.isError(), result.getMessages(),
        result.getConstraintType());
    compositeResult = result;
  }

  public CompositeValidationResult getCompositeResult()
  {
    return compositeResult;
  }
}
