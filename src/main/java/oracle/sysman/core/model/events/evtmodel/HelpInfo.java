/*
 * Immutable pairing of a help ID with its help URL, both fixed at construction and returned as
 * given.
 */
package oracle.sysman.core.model.events.evtmodel;

import oracle.sysman.emSDK.events.evtmodel.IHelpInfo;

public  class HelpInfo implements IHelpInfo
{

  private String mHelpID;
  private String mHelpURL;

  public HelpInfo(String helpID, String helpURL)
  {
    mHelpID = helpID;
    mHelpURL = helpURL;
  }

  @Override
  public String getHelpID()
  {
    return mHelpID;
  }

  @Override
  public String getHelpURL()
  {
    return mHelpURL;
  }

}
