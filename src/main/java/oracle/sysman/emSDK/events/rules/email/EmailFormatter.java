package oracle.sysman.emSDK.events.rules.email;

import java.util.List;

import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;

/**
 * The EmailFormatter is a Java interface that is implemented by user code
 * (including any Enterprise Manager plug-in deployed code) to customize the
 * email notification of events.
 *
 * Input: IReadOnlyEvent - the event object contains the attributes of the event and
 * one can use APIs provided in the sdk to inspect the event attributes.
 *
 * Output: a list of name-value-display objects that specify the customizations
 * to be performed for the email notification of the event.
 */
public interface EmailFormatter
{

  /**
   * Called when a notification needs to be sent for an event. The formatter
   * implementation should inspect the event object to construct name-value-display
   * objects as per the functional capabilities exposed by the name-value-display specification.
   * @param event the event object for which the email notification is being generated.
   * @return list of the name-value-display objects for this event as per the supplied event
   */
  public List<NameValueDisplay> getCustomizations(IReadOnlyEvent event);
}
