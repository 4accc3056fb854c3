package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.testMetadata.TestPropertyReader;
import oracle.sysman.eml.chronos.data.TransactionData;
import oracle.sysman.eml.gensvc.GenSvcException;

/**
 * Base of the property pages of a test or a step: the properties shown, the metadata that
 * describes them and the navigation mode of the page.
 */
public abstract class AbstractPropUIBean extends PageViewBean
{
  /** The step whose properties are shown, if the page shows a step. */
  protected TransactionData.Step props;
  protected boolean isTemplateMode;
  private TestPropertyReader m_reader;
  private String m_navMode;

  protected AbstractPropUIBean()
  {
  }

  protected AbstractPropUIBean(TransactionData.Step props)
  {
    this.props = props;
  }

  protected void setPropertyMap(TransactionData.Step props)
  {
    this.props = props;
  }

  /** The metadata of the properties, or null when there is none. */
  public TestPropertyReader getTestPropertyReader()
  {
    return m_reader;
  }

  protected void setTestPropertyReader(TestPropertyReader reader)
  {
    m_reader = reader;
  }

  public void setNavMode(String navMode)
  {
    m_navMode = navMode;
  }

  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    put("navMode", m_navMode);
    put("mode", getMode());
    put("isTemplateMode", Boolean.valueOf(isTemplateMode));
  }
}
