package oracle.sysman.eml.gensvc.test.util;

import java.util.Locale;

import oracle.sysman.emSDK.testMetadata.TestProperty;
import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.eml.chronos.data.TransactionData;

/**
 * Cleans property values against the test metadata before they are stored.
 */
public class MetadataUtil
{
  private MetadataUtil()
  {
  }

  /**
   * The value to store for a property: strings are trimmed and an empty string is no value.
   */
  public static Object getPropertyValue(TestProperty prop, Object value, boolean isTemplateMode, Locale locale)
  {
    if (value instanceof String)
    {
      String s = ((String)value).trim();
      return s.length() == 0 ? null : s;
    }
    return value;
  }

  /**
   * Cleans the step's properties named in the metadata: values are trimmed and empty values
   * removed.
   */
  public static void scrubStep(TransactionData.Step step, TestPropertyReader reader, boolean isTemplateMode, Locale locale)
  {
    if (step == null || reader == null)
      return;
    TestProperty[] props = reader.getAllPropertiesSorted();
    for (int i = 0; i < props.length; i++)
    {
      String name = props[i].getPropertyName();
      Object value = step.getProperty(name, false);
      if (value == null)
        continue;
      Object scrubbed = getPropertyValue(props[i], value, isTemplateMode, locale);
      if (scrubbed == null)
        step.removeProperty(name);
      else
        step.setProperty(name, scrubbed);
    }
  }
}
