package oracle.sysman.eml.gensvc.test.util.validation;

import java.util.Locale;

import oracle.sysman.emSDK.testMetadata.TestProperty;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;

/**
 * A step property that fails the checks of its test metadata.
 */
public class ValidationException extends GenSvcException
{
  public ValidationException(String msg)
  {
    super(msg);
  }

  /**
   * Checks the step against the metadata: a password property may not be left at the display
   * mask.
   */
  public static void validate(TransactionData txn, TransactionData.Step step, TestPropertyReader reader, Locale locale)
    throws ValidationException
  {
    if (step == null)
      throw new ValidationException("No step");
    if (reader == null)
      return;
    TestProperty[] props = reader.getAllPropertiesSorted();
    for (int i = 0; i < props.length; i++)
    {
      if (props[i].getIsPassword() && "******".equals(step.getProperty(props[i].getPropertyName())))
        throw new ValidationException("Invalid password value: " + props[i].getPropertyName());
    }
  }
}
