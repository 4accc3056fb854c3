package oracle.sysman.emSDK.page.msg;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Passes InterPageMessages from one page to the next within a session: appendToURL keeps the
 * message in the session and adds its id to the URL as a parameter; the page the URL leads to
 * peeks at it or consumes it (consuming removes it).
 */
public class MessageManager
{
  public static final String MESSAGE_PARAM = "_em.ipm";
  private static final String SESSION_ATTR = MessageManager.class.getName();

  private final Map m_messages = new HashMap();
  private int m_lastId = 0;

  public static MessageManager getInstance(HttpServletRequest request)
  {
    return getInstance(request.getSession());
  }

  public static MessageManager getInstance(HttpSession session)
  {
    synchronized (session)
    {
      MessageManager mm = (MessageManager)session.getAttribute(SESSION_ATTR);
      if (mm == null)
      {
        mm = new MessageManager();
        session.setAttribute(SESSION_ATTR, mm);
      }
      return mm;
    }
  }

  public synchronized String appendToURL(String url, InterPageMessage message)
  {
    String id = String.valueOf(++m_lastId);
    m_messages.put(id, message);
    return url + (url.indexOf('?') < 0 ? "?" : "&") + MESSAGE_PARAM + "=" + id;
  }

  /** The message the request's URL refers to, or null; it stays available. */
  public static InterPageMessage peekMessage(HttpServletRequest request)
  {
    return find(request, false);
  }

  /** The message the request's URL refers to, or null; it is removed from the session. */
  public static InterPageMessage consumeMessage(HttpServletRequest request)
  {
    return find(request, true);
  }

  private static InterPageMessage find(HttpServletRequest request, boolean remove)
  {
    String id = request.getParameter(MESSAGE_PARAM);
    HttpSession session = request.getSession(false);
    if (id == null || session == null)
      return null;
    MessageManager mm = (MessageManager)session.getAttribute(SESSION_ATTR);
    if (mm == null)
      return null;
    synchronized (mm)
    {
      return (InterPageMessage)(remove ? mm.m_messages.remove(id) : mm.m_messages.get(id));
    }
  }
}
