/*
 * Value object for one event, with a severity, start and end dates, an id and message details. The
 * execution context's locale is captured at construction and used for every display string, so
 * later locale changes do not affect an existing instance.
 */
package oracle.sysman.eml.slm.data;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.core.model.events.evtmodel.MessageInfo;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.slm.util.SlmMsg;
import oracle.sysman.eml.slm.util.SlmUtil;

public class  EventItem
{
	private final static Logger m_log = Logger.getLogger(EventItem.class);


    /**
     * Severity codes; the constructor and setSeverity accept any int without checking it against
     * these.
     */
    public static final int CRITICAL          = 25;
    public static final int WARNING           = 20;
    public static final int CLEAR             = 15;

    private int              severity;
    private Date             startDate;
    private Date             endDate;
    private MessageInfo      messageInfo;
    private Locale           locale;
    private RAW              eventId;
    private ResourceBundle   rb;

    public EventItem(int severity, Date startDate, Date endDate, RAW eventId, MessageInfo messageInfo)
    {
        this.severity = severity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.eventId = eventId;
        this.messageInfo = messageInfo;
        // EMExecutionContext.getExecutionContext() must return a context here, so instances can
        // only be built where one is set up.
        this.locale   = EMExecutionContext.getExecutionContext().getLocale();
        this.rb= ResourceBundle.getBundle (SlmMsg.class.getName(),this.locale);
    }
    
    /**
     * A null end date means the event is still open and yields the bundle's "ONGOING" text.
     * Otherwise the span is converted from milliseconds to fractional days before formatting; for
     * example, 129,600,000 / 1000 / 60 / 60 / 24 = 1.5 days. startDate must be non-null in that
     * case.
     */
    public String getDurationDisplay()
    {
        if(this.endDate == null)
        {
            return rb.getString("ONGOING");
        }
        else
        {
            double lengthInMSec = this.endDate.getTime() - this.startDate.getTime();
            double lengthInDay = lengthInMSec/1000/60/60/24;
            return SlmUtil.formatTimeLength(locale, lengthInDay);
        }
    }


    public void setSeverity(int newSeverity)
    {
        severity = newSeverity;
    }

    public int getSeverity()
    {
        return severity;
    }

    public void setStartDate(Date newStartDate)
    {
        startDate = newStartDate;
    }

    public Date getStartDate()
    {
        return startDate;
    }
	public String getStartDateDisplay()
	{
        return NLSUtil.getFormattedDate(this.locale, getStartDate());
	}


    public void setEndDate(Date newEndDate)
    {
        endDate = newEndDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }
	public String getEndDateDisplay()
	{
	  if (getEndDate() == null) {
		return rb.getString("ONGOING");
	  } else {
        return NLSUtil.getFormattedDate(this.locale, getEndDate());
	  }
	}

    public void setMessageInfo(MessageInfo newMessageInfo)
    {
        messageInfo = newMessageInfo;
    }

    public MessageInfo getMessageInfo()
    {
        return messageInfo;
    }

    public RAW getEventId()
    {
        return eventId;
    }

    /**
     * Requires a non-null event id.
     */
    public String getEventIdLabel()
    {
        return eventId.stringValue();
    }

    public void setEventId(RAW eventId)
    {
        this.eventId = eventId;
    }
}
