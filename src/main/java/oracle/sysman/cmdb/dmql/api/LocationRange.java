/*
 * Pairs a begin and an end Location; the copy constructor shares the same Location objects rather
 * than copying them.
 */
package oracle.sysman.cmdb.dmql.api;

public class LocationRange
{
  private Location m_begin, m_end;

  public LocationRange(Location b, Location e)
  {
    m_begin = b;
    m_end = e;
  }
  
  public LocationRange(LocationRange lr)
  {
    this (lr.m_begin, lr.m_end);
  }
  
  public Location getBegin()
  {
    return (m_begin);
  }

  public Location getEnd()
  {
    return (m_end);
  }

  public String toString()
  {
    return ("<" + m_begin + "/" + m_end + ">");
  }
}
