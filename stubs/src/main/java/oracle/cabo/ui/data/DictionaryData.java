/* Stand-in for the UI framework's DictionaryData: a data object over a map of keys to values. */
package oracle.cabo.ui.data;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cabo.ui.RenderingContext;

public class DictionaryData implements DataObject
{
  private final Map m_map;

  public DictionaryData()
  {
    m_map = new LinkedHashMap();
  }

  /** The map is used as it is, not copied. */
  public DictionaryData(Map map)
  {
    m_map = map;
  }

  public DictionaryData(Object key, Object value)
  {
    this();
    put(key, value);
  }

  public void put(Object key, Object value)
  {
    m_map.put(key, value);
  }

  public Object selectValue(RenderingContext context, Object select)
  {
    return m_map.get(select);
  }

  public void updateValue(RenderingContext context, Object select, Object value)
  {
    m_map.put(select, value);
  }

  /** The keys and values, for the renderer. */
  public Map getMap()
  {
    return m_map;
  }

  public String toString()
  {
    return m_map.toString();
  }
}
