package oracle.sysman.cmdb.dmql.api;

import oracle.sysman.cmdb.dmql.compiler.CompilationRTException;

/**
 * A position in the source string.  Line numbers and column numbers
 * start at 1.
 */
public class Location
{
  private int m_line, m_col;
  
  public Location(int line, int col)
  {
    // Every Location has line and column of at least 1; zero or negative values throw here.
    if (line <= 0 || col <= 0) {
      throw (new CompilationRTException("Line and column numbers for a location have to be positive; line number: " + line
                                          + "; column number: " + col));
    }
    m_line = line;
    m_col = col;
  }
  
  public Location(Location l)
  {
    // The copy reruns the positivity check. A null argument throws NullPointerException.
    this (l.m_line, l.m_col);
  }
  
  public int getLine()
  {
    return (m_line);
  }
  
  public int getCol()
  {
    return (m_col);
  }
  
  /**
   * Is this location later than (not the same as or before) locn?
   * @param locn another Location representing a position in the same input
   * string.
   */
  public boolean greaterThan(Location locn)
  {
    // Line decides first, then column: (2,1) is later than (1,80). Equal locations give false.
    return (m_line > locn.m_line
            || (m_line == locn.m_line && m_col > locn.m_col));
  }
  
  public String toString()
  {
    return ("(" + m_line + "," + m_col + ")");
  }
}
