package oracle.sysman.core.view.message;

import javax.faces.component.UIComponent;

import oracle.sysman.emSDK.view.util.AdfUtil;

/**
 * The message a page shows inline (in its message container) instead of as a faces message:
 * its type, summary and detail, and the container component it is shown in.
 */
public class InlineMessageBean implements java.io.Serializable
{
  private boolean m_requestedInlineMsg;
  private AdfUtil.MESSAGE_TYPE m_messageType;
  private String m_summary;
  private String m_detail;
  private transient UIComponent m_inlineMsgContainer;

  public void setRequestedInlineMsg(boolean requested)
  {
    m_requestedInlineMsg = requested;
  }

  public void setMessageType(AdfUtil.MESSAGE_TYPE type)
  {
    m_messageType = type;
  }

  public void setMessage(String summary, String detail)
  {
    m_summary = summary;
    m_detail = detail;
  }

  /** The message's summary, as the page shows it. */
  public String getSummary()
  {
    return m_summary;
  }

  /** The component the page binds as its inline message container; null when it has none. */
  public UIComponent getInlineMsgContainer()
  {
    return m_inlineMsgContainer;
  }
}
