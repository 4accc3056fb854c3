/*
 * Unchecked compiler error that carries a message, an optional source location range and an
 * optional cause, all three shown by toString. Each shorter constructor passes null for the range,
 * the cause or both to the four-argument one.
 */
package oracle.sysman.cmdb.dmql.compiler;

import oracle.sysman.cmdb.dmql.api.LocationRange;

public class CompilationRTException extends RuntimeException
{
  private String        m_message = null;
  private LocationRange m_range   = null;

  public CompilationRTException(String message)
  {
    this(message, (LocationRange) null, (Throwable) null);
  }

  public CompilationRTException(String message, Throwable cause)
  {
    this(message, (LocationRange) null, cause);
  }

  public CompilationRTException(String message, LocationRange lr)
  {
    this(message, lr, (Throwable) null);
  }

  public CompilationRTException(String message, LocationRange lr, Throwable cause)
  {
    super(message, cause);
    m_message = message;
    // A null message becomes a placeholder so getMessage and toString never see null; the
    // superclass still receives the original null.
    if (m_message == null)
    {
      m_message = "<Not provided>";
    }
    if (lr != null)
    {
      // Stores a new LocationRange built from lr; setRange, by contrast, stores the reference it
      // is given.
      m_range = new LocationRange(lr);
    }
  }

  public String getMessage()
  {
    return m_message;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(m_message);
    if (m_range != null)
    {
      sb.append(", " +  m_range);
    }
    if (this.getCause() != null)
    {
      sb.append(":\n" +  this.getCause());
    }
    return sb.toString();
  }

  public LocationRange getRange()
  {
    return m_range;
  }

  public void setRange(LocationRange r)
  {
    m_range = r;
  }
}
