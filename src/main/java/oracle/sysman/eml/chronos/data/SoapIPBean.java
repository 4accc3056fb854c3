package oracle.sysman.eml.chronos.data;

import java.io.Serializable;
import java.util.Vector;

/**
 * The message passed between the SOAP test pages and the page that builds the SOAP request: the
 * WSDL, the transaction built, how the caller's pages run (wizard, page and template modes,
 * breadcrumbs, return URL) and whether the request changed or failed.
 */
public class SoapIPBean implements Serializable
{
  private String m_wsdlURL;
  private TransactionData m_txnData;
  private String m_wizardMode;
  private String m_pageMode;
  private boolean m_templateMode;
  private Vector m_breadCrumbs;
  private String m_returnUrl;
  private boolean m_changed;
  private boolean m_error;
  private int m_errorCode;

  public String getWsdlURL() { return m_wsdlURL; }
  public void setWsdlURL(String wsdlURL) { m_wsdlURL = wsdlURL; }

  public TransactionData getTxnData() { return m_txnData; }
  public void setTxnData(TransactionData txnData) { m_txnData = txnData; }

  public String getWizardMode() { return m_wizardMode; }
  public void setWizardMode(String wizardMode) { m_wizardMode = wizardMode; }
  public String getPageMode() { return m_pageMode; }
  public void setPageMode(String pageMode) { m_pageMode = pageMode; }
  public boolean isTemplateMode() { return m_templateMode; }
  public Vector getBreadCrumbs() { return m_breadCrumbs; }
  public String getReturnUrl() { return m_returnUrl; }
  public void setReturnUrl(String returnUrl) { m_returnUrl = returnUrl; }

  public boolean isError() { return m_error; }

  public void setChanged(boolean changed) { m_changed = changed; }
  public void setError(boolean error) { m_error = error; }
  public void setErrorCode(int errorCode) { m_errorCode = errorCode; }
}
