package oracle.sysman.eml.gensvc.admin.data;

import java.io.Serializable;

/**
 * A service level metric of a category (for example "Performance"). A metric with a test source
 * is test based (TEST_BASED); its thresholds are kept as text and its operator is the position in
 * the alert condition's operators.
 */
public class Metric implements Serializable
{
  public static final int TEST_BASED = 2;

  private GenServiceTargetConfigData m_service;
  private String           m_category;
  private TestMetricSource m_source;
  private String           m_name;
  private String           m_keyValue;
  private String           m_criticalThreshold;
  private String           m_warningThreshold;
  private int              m_operatorType;
  private boolean          m_defaultPromotion;

  public Metric(GenServiceTargetConfigData service, String category, TestMetricSource source)
  {
    m_service = service;
    m_category = category;
    m_source = source;
  }

  public String getCategory()
  {
    return m_category;
  }

  public TestMetricSource getSource()
  {
    return m_source;
  }

  /** TEST_BASED when the metric has a test source, else 0. */
  public int getMetricType()
  {
    return m_source != null ? TEST_BASED : 0;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getKeyValue()
  {
    return m_keyValue;
  }

  public void setKeyValue(String keyValue)
  {
    m_keyValue = keyValue;
  }

  public String getCriticalThreshold()
  {
    return m_criticalThreshold;
  }

  public void setCriticalThreshold(String threshold)
  {
    m_criticalThreshold = threshold;
  }

  public String getWarningThreshold()
  {
    return m_warningThreshold;
  }

  public void setWarningThreshold(String threshold)
  {
    m_warningThreshold = threshold;
  }

  public int getOperatorType()
  {
    return m_operatorType;
  }

  public void setOperatorType(int operatorType)
  {
    m_operatorType = operatorType;
  }

  /** True once the metric was made from a default promotion of the test metadata. */
  public boolean getIsDefaultPromotion()
  {
    return m_defaultPromotion;
  }

  public void setIsDefaultPromotion()
  {
    m_defaultPromotion = true;
  }
}
