/*
 * Property page data for a Forms test: adds a flag, false until set, telling the page whether to
 * show the recording's Forms properties on top of what TestPropUIBean prepares.
 */
package oracle.sysman.eml.gensvc.admin.data.ui;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.eml.gensvc.GenSvcException;
import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * Property page of a Forms test; the recording's properties are shown once a recording exists.
 */
public class FormsTestPropUIBean extends TestPropUIBean
{
  private boolean m_showFormsProperties;

  public FormsTestPropUIBean(GenServiceTargetConfigData service, Test test)
  {
    super(service, test);
  }

  public void setShowFormsProperties(boolean show)
  {
    m_showFormsProperties = show;
  }

  public void prepareData(HttpServletRequest request) throws GenSvcException
  {
    super.prepareData(request);
    // Put after the parent's entries, so the page gets the flag as a Boolean alongside them.
    put("showFormsProperties", Boolean.valueOf(m_showFormsProperties));
  }
}
