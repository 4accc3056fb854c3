/* Stand-in for the diagnostic log reader's record: one log message as named fields (the
   originating time, message text, type, level, id, execution context, supplemental attributes ...),
   serializable as it travels in the log alerts' JMX notifications. */
package oracle.core.ojdl.reader;

import java.util.HashMap;
import java.util.Map;

public class LogRecord implements java.io.Serializable
{
  private final Map<String, Object> m_fields = new HashMap<String, Object>();

  /** The value of a field, or null when the record has none. */
  public Object getField(String name)
  {
    return m_fields.get(name);
  }

  public void setField(String name, Object value)
  {
    m_fields.put(name, value);
  }
}
