package oracle.sysman.core.app.events;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.intg.Integration;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;

/**
 * The events' integration (WEB-INF/config/intg/events.xml): registers the page of page type
 * EVENT_DETAILS, which the event links of notifications and RCA pages name
 * (/redirect?pageType=EVENT_DETAILS&amp;eventId=...): the detailed event page, of the event the
 * eventId property names.
 */
public class EventsIntegration extends Integration
{
  public void init(ServletContext context)
  {
    IntegrationManager.getInstance(context).setPageURLGenerator("EVENT_DETAILS",
      URLGenerator.create("/em/faces/events/console/detailedEvent", new String[] {"eventId"}));
  }
}
