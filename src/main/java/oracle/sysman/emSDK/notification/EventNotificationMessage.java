package oracle.sysman.emSDK.notification;

import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;

/**
 * Device context is a two-dimensional array of name/value pairs. Unlike the read-only event, it
 * can be replaced through the setter.
 */
public interface EventNotificationMessage
{
  /**
   * @return name of device
   */
  public String getDeviceName();

  /**
   * @return owner of device
   */
  public String getDeviceOwner();

  /**
   * @return GUID of device
   */
  public String getDeviceGuid();

  /**
   * @return rule name
   */
  public String getRuleName();

  /**
   * @return rule owner
   */
  public String getRuleOwner();

  /**
   * @return rule guid
   */
  public String getRuleGuid();

  /**
   * @return read only event from DB.
   */
  public IReadOnlyEvent getEvent();

  /**
   * @return Array of device context name and value pairs for the device of the event
   */
  public String[][] getDeviceContext();

  /**
   * @param deviceContext array of device context name and values to be added to event
   */
  public void setDeviceContext(String[][] deviceContext);

}
