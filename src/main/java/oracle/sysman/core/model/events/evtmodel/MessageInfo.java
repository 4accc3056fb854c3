/*
 * Holds message text together with its NLS id, parameter string and resource bundle, and turns
 * them into display text through EventMessageUtil.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.core.model.events.evtmodel.util.EventMessageUtil;
import oracle.sysman.emSDK.events.evtmodel.IMessageInfo;

public  class MessageInfo implements IMessageInfo
{

  private String mMsg;
  private String mNLSID;
  private String mMsgParams;
  private String mResourcebundle;
  
  public MessageInfo(String msg, String nlsID, String msgParams, String resourceBundle)
  {
    mMsg = msg;
    mNLSID = nlsID;
    mMsgParams = msgParams;
    mResourcebundle = resourceBundle;
  }
  
  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IMessageInfo#getMsg()
   */
  public String getMsg()
  {
    return mMsg;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IMessageInfo#getMsgLabel()
   */
  public String getMsgLabel()
  {
    // The label always comes from EventMessageUtil.getFormattedMessage using all four stored
    // values. A null result becomes an empty string, so this never returns null.
    String msg = null;
    if (mNLSID == null || mResourcebundle == null)
    {
      msg = mMsg;      
    }
    msg = EventMessageUtil.getFormattedMessage(mMsg, mNLSID, mResourcebundle, mMsgParams);
    return (msg == null ? "" : msg);
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IMessageInfo#getNLSID()
   */
  public String getNLSID()
  {
    return mNLSID;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IMessageInfo#getMsgParams()
   */
  public String getMsgParams()
  {
    return mMsgParams;
  }

  /* (non-Javadoc)
   * @see oracle.sysman.emSDK.events.evtmodel.IMessageInfo#getResourcebundle()
   */
  public String getResourcebundle()
  {
    return mResourcebundle;
  }

}
