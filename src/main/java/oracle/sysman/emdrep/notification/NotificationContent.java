/*
 * Holds a notification's content items, its occurrence and logging timestamps and the target's
 * time zone, all set through setters and read back through getters. setItems has to be called
 * before getItems, and the list must hold only ContentItem objects.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Timestamp;
import java.util.ArrayList;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class NotificationContent
{
    private ArrayList m_items = null;
    private Timestamp m_occurred;
    private Timestamp m_logged;
    private String m_target_timezone;
   static final Log4jLogger s_log = Log4jLogger.getInstance(NotificationContent.class); 
    public NotificationContent()
    {
       
    }

    public void setItems(ArrayList items)
    {
        this.m_items = items;
    }

    public void setOccurredTimestamp(Timestamp d)
    {
        this.m_occurred = d;
    }

    public void setLoggedTimestamp(Timestamp d)
    {
        this.m_logged = d;
    }

    public void setTargetTimezone(String timezone)
    {
        this.m_target_timezone = timezone;
    }

    public ContentItem[] getItems()
    {                
        // The array is sized to the list, so toArray fills it and returns this same array.
        ContentItem[] items = new ContentItem[m_items.size()];        
        return (ContentItem[]) m_items.toArray(items);
    }

    public Timestamp getOccurredTimestamp()
    {
        return this.m_occurred;
    }

    public Timestamp getLoggedTimestamp()
    {
        return this.m_logged;
    }

    public String getTargetTimezone()
    {
        return this.m_target_timezone;
    }
}
