package oracle.sysman.eml.gensvc.admin.data;

/**
 * The configuration of a generic service target as its pages edit it: whether root cause
 * analysis runs for it, the system it runs on, and how configuration changes on its key
 * components are analyzed (by a duration in days or a number of changes; -1 means unset).
 */
public class GenServiceTargetConfigData extends TargetData
{
  private boolean            m_performRCA;
  private SystemServiceAssoc m_system;
  private int                m_configChgAnalysisType;
  private double             m_configChgDuration = -1;
  private int                m_configChgNoOfChgs = -1;

  public GenServiceTargetConfigData(String targetName, String targetType)
  {
    super(targetName, targetType);
  }

  public boolean getPerformRCA()
  {
    return m_performRCA;
  }

  public void setPerformRCA(boolean performRCA)
  {
    m_performRCA = performRCA;
  }

  /** The system the service runs on; null if none is associated. */
  public SystemServiceAssoc getSystemServiceAssoc()
  {
    return m_system;
  }

  public int getConfigChgAnalysisType()
  {
    return m_configChgAnalysisType;
  }

  public void setConfigChgAnalysisType(int type)
  {
    m_configChgAnalysisType = type;
  }

  public double getConfigChgDuration()
  {
    return m_configChgDuration;
  }

  public void setConfigChgDuration(double duration)
  {
    m_configChgDuration = duration;
  }

  public int getConfigChgNoOfChgs()
  {
    return m_configChgNoOfChgs;
  }

  public void setConfigChgNoOfChgs(int noOfChgs)
  {
    m_configChgNoOfChgs = noOfChgs;
  }
}
