package oracle.sysman.emSDK.events.evtmodel;

/**
 * This interface provides various methods 
 * to extract information about the help
 */
public interface IHelpInfo
{
  /**
   * Returns Help ID
   */
  public String getHelpID();
  
  /**
   * Returns Help URL
   */
  public String getHelpURL();
}
