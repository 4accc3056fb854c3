/*
 * Compilation error raised when a reference points to a reusable query whose own compilation
 * failed; it records that query's name and the reference's location.
 */
package oracle.sysman.cmdb.dmql.compiler;

import oracle.sysman.cmdb.dmql.api.LocationRange;

public class NotCompiledReusableQueryException extends CompilationRTException
{
  private String m_nonCompiledQueryName = null;

  NotCompiledReusableQueryException(String nonCompiledQueryName, LocationRange range)
  {
    super("Encountered reusable query " + nonCompiledQueryName +
          ", which had not been successfully compiled");
    m_nonCompiledQueryName = nonCompiledQueryName;
    setRange(range);
  }
  
  public String getNonCompiledQueryName()
  {
    return m_nonCompiledQueryName;
  }
}
