package oracle.sysman.eml.gensvc.util;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.util.jdk.Version;

/**
 * The message that the service pages hand to a test's own pages (transaction recorder, SOAP
 * test...) and back: how the test pages were reached (navMode), where to return, the test being
 * edited and its service.
 */
public class TestUIIntgMessage implements Serializable
{
  private String m_navMode;
  private String m_returnUrl;
  private TransactionData m_transactionData;
  private Version m_typeMetaVer;
  private String m_testType;
  private String m_testId;
  private String m_targetName;
  private String m_targetType;
  private Vector m_breadCrumbs;

  public TestUIIntgMessage(String navMode, String returnUrl)
  {
    m_navMode = navMode;
    m_returnUrl = returnUrl;
  }

  public String getNavMode()
  {
    return m_navMode;
  }

  public String getReturnUrl()
  {
    return m_returnUrl;
  }

  public TransactionData getTransactionData()
  {
    return m_transactionData;
  }

  public void setTransactionData(TransactionData transactionData)
  {
    m_transactionData = transactionData;
  }

  public void setTypeMetaVer(Version typeMetaVer)
  {
    m_typeMetaVer = typeMetaVer;
  }

  public String getTestType()
  {
    return m_testType;
  }

  public String getTestId()
  {
    return m_testId;
  }

  public void setTestId(String testId)
  {
    m_testId = testId;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public void setTargetName(String targetName)
  {
    m_targetName = targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public void setTargetType(String targetType)
  {
    m_targetType = targetType;
  }

  /** The links of the pages that led to the test pages, or null. */
  public Vector getBreadCrumbs()
  {
    return m_breadCrumbs;
  }
}
