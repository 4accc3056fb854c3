/*
 * Property page of a Siebel test, using TestPropUIBean's property storage, type check and metadata
 * loading unchanged.
 */
package oracle.sysman.eml.gensvc.admin.data.ui;

import oracle.sysman.eml.gensvc.admin.data.GenServiceTargetConfigData;
import oracle.sysman.eml.gensvc.admin.data.Test;

/**
 * Property page of a Siebel test.
 */
public class SiebelTestPropUIBean extends TestPropUIBean
{
  public SiebelTestPropUIBean(GenServiceTargetConfigData service, Test test)
  {
    super(service, test);
  }
}
