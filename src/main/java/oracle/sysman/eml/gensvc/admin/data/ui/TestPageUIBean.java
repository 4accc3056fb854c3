package oracle.sysman.eml.gensvc.admin.data.ui;

import java.io.Serializable;

import oracle.sysman.eml.gensvc.util.TestUIIntgMessage;

/**
 * The test page of a service, cached for the target while the test is edited elsewhere: it
 * carries the message that hands the test to the editing page and back.
 */
public class TestPageUIBean implements Serializable
{
  private final TestUIIntgMessage m_intgMessage;

  public TestPageUIBean(TestUIIntgMessage intgMessage)
  {
    m_intgMessage = intgMessage;
  }

  public TestUIIntgMessage getTestUIIntgMessage()
  {
    return m_intgMessage;
  }
}
