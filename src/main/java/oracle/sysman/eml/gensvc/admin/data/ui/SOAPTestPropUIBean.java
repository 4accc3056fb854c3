/*
 * Property page of a SOAP test, using TestPropUIBean's property storage, type check and metadata
 * loading unchanged.
 */
package oracle.sysman.eml.gensvc.admin.data.ui;

import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * Property page of a SOAP test.
 */
public class SOAPTestPropUIBean extends TestPropUIBean
{
  public SOAPTestPropUIBean(GenServiceTargetConfigData service, Test test)
  {
    super(service, test);
  }
}
