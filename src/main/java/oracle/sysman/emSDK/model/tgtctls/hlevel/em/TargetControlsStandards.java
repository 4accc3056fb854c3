package oracle.sysman.emSDK.model.tgtctls.hlevel.em;

/**
 * Naming rules shared by the target controls. A data key is "category:value"; a target's data
 * key has category TARGET and value "type;name". The *_KEY constants name the columns of a
 * target's data.
 */
public final class TargetControlsStandards
{
  public static final String TARGET_CATEGORY = "TARGET";

  public static final String TARGET_GUID_KEY = "TARGET_GUID";
  public static final String TARGET_NAME_KEY = "TARGET_NAME";
  public static final String TARGET_DISPLAY_NAME_KEY = "TARGET_DISPLAY_NAME";
  public static final String TARGET_TYPE_KEY = "TARGET_TYPE";

  private static final char CATEGORY_SEPARATOR = ':';
  private static final char TYPE_SEPARATOR = ';';

  private TargetControlsStandards()
  {
  }

  public static String generateDatakey(String category, String value)
  {
    return category + CATEGORY_SEPARATOR + value;
  }

  public static String generateTargetID(String targetType, String targetName)
  {
    return generateDatakey(TARGET_CATEGORY, targetType + TYPE_SEPARATOR + targetName);
  }

  /** The category of a data key, or null when the key has none. */
  public static String extractDatakeyType(String datakey)
  {
    if (datakey == null)
      return null;
    int i = datakey.indexOf(CATEGORY_SEPARATOR);
    return (i < 0) ? null : datakey.substring(0, i);
  }

  /** The type part of a data key's "type;name" value, or null. */
  public static String extractTargetType(String datakey)
  {
    String value = extractValue(datakey);
    if (value == null)
      return null;
    int i = value.indexOf(TYPE_SEPARATOR);
    return (i < 0) ? null : value.substring(0, i);
  }

  /** The name part of a data key's "type;name" value, or null. */
  public static String extractTargetName(String datakey)
  {
    String value = extractValue(datakey);
    if (value == null)
      return null;
    int i = value.indexOf(TYPE_SEPARATOR);
    return (i < 0) ? null : value.substring(i + 1);
  }

  private static String extractValue(String datakey)
  {
    if (datakey == null)
      return null;
    int i = datakey.indexOf(CATEGORY_SEPARATOR);
    return (i < 0) ? null : datakey.substring(i + 1);
  }
}
