package oracle.sysman.emSDK.view.util.maps;

import java.util.HashMap;
import java.util.Map;

/**
 * The images of the console by key, bound as the page variable "sdk_EmImageMap": for each
 * target type its 16-pixel icon URI.
 */
public class EmImageMap
{
  private final Map<String, String> m_targetType16 = new HashMap<String, String>();

  /** Target type to 16-pixel icon URI (the live map). */
  public Map<String, String> getTargetType16()
  {
    return m_targetType16;
  }
}
