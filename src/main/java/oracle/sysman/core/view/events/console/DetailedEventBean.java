package oracle.sysman.core.view.events.console;

import oracle.sysman.core.model.events.evtmodel.CallerContext;
import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.core.model.events.evtmodel.EventInstanceID;
import oracle.sysman.core.model.events.evtmodel.EventManager;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * The detailed event page (bean events_console_detailedEvent,
 * /events/console/detailedEvent?eventId=EVENT INSTANCE ID): the event as the event manager reads it,
 * on the request's connection for the user logged on; null when it cannot be read (no such event).
 */
public class DetailedEventBean
{
  private static final Log4jLogger s_log = Log4jLogger.getLogger(DetailedEventBean.class);

  private String m_eventId;
  private DetailedEvent m_event;
  private boolean m_read;

  public void setEventId(String eventId)
  {
    m_eventId = eventId;
  }

  public DetailedEvent getEvent()
  {
    if (!m_read && m_eventId != null)
    {
      m_read = true;
      try
      {
        m_event = EventManager.getInstance().getEvent(new CallerContext(), new EventInstanceID(m_eventId), false);
      }
      catch (Exception e)
      {
        s_log.warn("Event " + m_eventId + " cannot be read: " + e.getMessage());
      }
    }
    return m_event;
  }
}
