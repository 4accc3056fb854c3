package oracle.sysman.emdrep.rca;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.sysman.emdrep.notification.ContentItem;
import oracle.sysman.emdrep.notification.NotificationContent;

/**
 * The root causes found for a severity, as notification content: one item for each cause,
 * named by the cause's target ("name (type)") and valued by its localized message.
 */
public class RcaNotificationContent extends NotificationContent
{
  public RcaNotificationContent(RcaResults results)
  {
    ArrayList items = new ArrayList();
    ArrayList causes = results.getRootCauses();
    if (causes != null)
    {
      for (Iterator it = causes.iterator(); it.hasNext();)
      {
        RcaCause cause = (RcaCause) it.next();
        items.add(new ContentItem(cause.getTargetName() + " (" + cause.getTargetTypeLabel() + ")",
                                  cause.getLocalizedMessage(), null));
      }
    }
    setItems(items);
    setOccurredTimestamp(results.getSeverityTimestamp());
    setLoggedTimestamp(results.getSeverityTimestamp());
    setTargetTimezone(results.getTargetTimezone());
  }
}
