/*
 * A mutable holder of three separate counts, each read and written through its own accessor pair;
 * nothing here checks them, so any int, negative included, is kept as given, and each starts at
 * zero.
 */
package oracle.sysman.core.model.tgtctls.common.column;

/**
 * The open event counts of a target, by severity.
 */
public class TargetEvents
{
  public void setInfoCount(int infoCount)
  {
    m_infoCount = infoCount;
  }

  public int getInfoCount()
  {
    return m_infoCount;
  }

  public void setWarningCount(int warningCount)
  {
    m_warningCount = warningCount;
  }

  public int getWarningCount()
  {
    return m_warningCount;
  }

  public void setCriticalCount(int criticalCount)
  {
    m_criticalCount = criticalCount;
  }

  public int getCriticalCount()
  {
    return m_criticalCount;
  }

  private int m_infoCount;
  private int m_warningCount;
  private int m_criticalCount;
}
