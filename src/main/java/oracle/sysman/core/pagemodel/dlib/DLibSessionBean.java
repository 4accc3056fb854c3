package oracle.sysman.core.pagemodel.dlib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Session-scoped bean "dlib_session_bean": a map of values that library pages hand to each
 * other, such as the input parameters of a view or edit page keyed by revision URN.
 */
public class DLibSessionBean extends DLibPage
{
  private final Map<String, Object> m_map = Collections.synchronizedMap(new HashMap<String, Object>());

  public Map<String, Object> getMap()
  {
    return m_map;
  }
}
