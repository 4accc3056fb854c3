/*
 * Holds one named, typed context entry with a parameter map, and renders it as short text. Callers
 * fill the map through getParamMap, since no setter replaces it.
 */
package oracle.sysman.emSDK.pagemodel;

import java.util.HashMap;
import java.util.Map;

public class ContextObject
{

  private String type;
  private String name;

  private Map<String, Object> paramMap = new HashMap<String, Object>();

  public final static String TARGET_CONTEXT_TYPE = "target";
  public final static String FUNCTION_CONTEXT_TYPE = "function";

  private String contextType;

  public ContextObject()
  {
    super();
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getType()
  {
    return type;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setContextType(String contextType)
  {
    this.contextType = contextType;
  }

  public String getContextType()
  {
    return contextType;
  }

  /**
   * Returns the map itself, not a copy, so callers add or remove parameters directly. It starts
   * empty and is never reassigned.
   */
  public Map<String, Object> getParamMap()
  {
    return paramMap;
  }

  public String toString()
  {
    Object val;
    StringBuilder sb = new StringBuilder(32);

    sb.append("name=" + this.name + " type=" + this.type);

    // HashMap keeps no fixed key order, so parameters may print in any order. Values that are not
    // Strings print as [obj]; for example, key id holding an Integer gives " id=[obj]".
    for (String key : this.paramMap.keySet())
    {
      sb.append(" " + key + "=");
      val = paramMap.get(key);

      if (val == null)
      {
        sb.append("null");
      }
      else if (val instanceof String)
      {
        sb.append(val);
      }
      else
      {
        sb.append("[obj]");
      }
    }

    return sb.toString();
  }

}
