/*
 * Serializable value object for one event rule's header: identity, owner, ordering numbers, flags,
 * audit fields, notification choices and broken-state reasons, all filled through setters.
 * Identity rests on the rule GUID alone, compared without regard to case by equals and hashCode,
 * so the GUID must be set before either is used. Stored date strings become display text by
 * parsing them with a fixed pattern and handing the result to NLSUtil for time-zone conversion and
 * formatting. clone makes a deep copy through a serialization round trip.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

public class EventRuleHeader implements Serializable
{
	/**
	 * Fixed stream id; clone relies on serialization, and changing this value stops previously
	 * written instances from being read back.
	 */
	private static final long	serialVersionUID	= 24363868;

	private String				ruleGUID;
	private String				ruleName;
	private String				ruleOwner;
	private int					sequence			= 0;
	private int					serial				= 0;
	private String				description;
	private boolean				enable;
	/**
	 * Rules are visible unless set otherwise, while the other flags start false.
	 */
	private boolean				visible				= true;
	private boolean				system;
	private String				createdDate;
	private String				updatedBy;
	private String				updatedDate;
	private boolean				emailMe;
	private boolean				pageMe;

	private int					mIndex;
	
	private boolean	broken; 			//whether Event Rule is still usable or not
	private List<BrokenReasonVO> brokenReason; 	//the reason why Rule might have become broken

	/**
	 * Sets the GUID of the Rule
	 * 
	 * @param ruleGUID
	 */
	public void setRuleGUID(String ruleGUID)
	{
		this.ruleGUID = ruleGUID;
	}

	/**
	 * Gets the GUID of the Rule
	 * 
	 * @return ruleGUID
	 */
	public String getRuleGUID()
	{
		return ruleGUID;
	}

	public void setRuleName(String ruleName)
	{
		this.ruleName = ruleName;
	}

	public String getRuleName()
	{
		return ruleName;
	}

	public void setRuleOwner(String ruleOwner)
	{
		this.ruleOwner = ruleOwner;
	}

	public String getRuleOwner()
	{
		return ruleOwner;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSerial(int serial)
	{
		this.serial = serial;
	}

	public int getSerial()
	{
		return serial;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public boolean isEnable()
	{
		return enable;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setSystem(boolean system)
	{
		this.system = system;
	}

	public boolean isSystem()
	{
		return system;
	}

	public String getCreatedDate()
	{
		return createdDate;
	}

	public String getCreatedDateFormattedString()
	{

		// Expects the created date to be set; a null reaches SimpleDateFormat.parse, which throws
		// NullPointerException rather than taking the ParseException fallback.
		return formatDate(getCreatedDate());

	}

	public void setCreatedDate(String createdDate)
	{
		this.createdDate = createdDate;
	}

	public void setUpdatedBy(String updatedBy)
	{
		this.updatedBy = updatedBy;
	}

	public String getUpdatedBy()
	{
		return updatedBy;
	}

	public void setUpdatedDate(String updatedDate)
	{
		this.updatedDate = updatedDate;
	}

	public String getUpdatedDate()
	{
		return updatedDate;
	}

	/*
	 * Returns the formatted updated date, or null when no updated date is set
	 */
	public String getUpdatedDateFormattedString()
	{

		// A missing updated date returns null rather than reaching parseDate.
		if (updatedDate != null)
		{
			return formatDate(getUpdatedDate());
		}
		else
		{
			return updatedDate;
		}

	}

	/**
	 * The quoted '0' is a literal, so input must end in .0 after the seconds, e.g. a time part
	 * reading 13:05:09.0.
	 */
	private final String	SRC_DATE_FORMAT		= "yyyy-MM-dd HH:mm:ss.'0'";

	private final String	TARGET_DATE_FORMAT	= "MMM d, yyyy h:mm a z";

	/*
	 * Formats a date string as read from the Database, where a .0 is appended after the time in format
	 * HH:mm:ss, converting it from GMT to the default time zone.
	 */
	private String formatDate(String date)
	{
		// The client locale and the default zone's display name are looked up on every call, so
		// the output follows whichever client locale is current.
		return (NLSUtil.getFormattedDateWithTZ(NLSUtil.getClientLocale(), NLSUtil
				.getConvertedTimestamp(parseDate(date), "GMT", TimeZone.getDefault().getID()), TimeZone.getDefault().getDisplayName(
				NLSUtil.getClientLocale())));

	}

	private Date parseDate(String date)
	{
		// A new SimpleDateFormat per call keeps that class's non-thread-safe state unshared; it
		// parses in the JVM default zone before the GMT conversion.
		SimpleDateFormat format = new SimpleDateFormat(SRC_DATE_FORMAT);
		Date parsed = null;
		try
		{
			parsed = format.parse(date);
		}
		catch(ParseException pe)
		{
			// Text not matching the pattern yields the current time instead of an error, so a
			// malformed stored date displays as now.
			parsed = new Date();
		}
		return parsed;

	}

	public void setEmailMe(boolean emailMe)
	{
		this.emailMe = emailMe;
	}

	public boolean isEmailMe()
	{
		return emailMe;
	}

	public void setPageMe(boolean pageMe)
	{
		this.pageMe = pageMe;
	}

	public boolean isPageMe()
	{
		return pageMe;
	}

	/**
	 * @param mIndex
	 */
	public void setMIndex(int mIndex)
	{
		this.mIndex = mIndex;
	}

	public int getMIndex()
	{
		return mIndex;
	}

	public void setBroken(boolean broken)
	{
		this.broken = broken;
	}

	public boolean isBroken()
	{
		return broken;
	}

	public void setBrokenReason(List<BrokenReasonVO> brokenReason)
	{
		this.brokenReason = brokenReason;
	}

	public List<BrokenReasonVO> getBrokenReason()
	{
		return brokenReason;
	}

	/**
	 * Writes this object to a byte array and reads it back, so the brokenReason list and its
	 * elements are copied too; any non-serializable field value makes it throw RuntimeException
	 * carrying the cause's text.
	 */
	public Object clone()
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(out);
			oout.writeObject(this);
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()));
			return in.readObject();
		}
		catch(Exception e)
		{
			throw new RuntimeException("Cannot clone class [" + getClass().getName() + "] via serialization: " + e.toString());
		}
	}

	/**
	 * Leaves out serial, mIndex and the broken fields.
	 */
	public String toString()
	{
		return "ruleGUID=" + ruleGUID + " Name=" + ruleName + " Owner=" + ruleOwner + " Sequence=" + sequence + " Description=" + description
				+ " Enable=" + enable + " Visible=" + visible + " System=" + system + " Created Date=" + createdDate + " Updated By=" + updatedBy
				+ " Updated Date=" + updatedDate + " Email Me=" + emailMe + " Page Me=" + pageMe;
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Headers are equal when their GUIDs match ignoring case, e.g. ab12 and AB12; no other
		// field is compared, and a null GUID on this side throws NullPointerException.
		if (obj instanceof EventRuleHeader)
		{
			EventRuleHeader headerObj = (EventRuleHeader) obj;
			if (ruleGUID.equalsIgnoreCase(headerObj.ruleGUID))
				return true;
		}
		return false;
	}

	public int hashCode()
	{
		// Lower-cases with a fixed English locale so GUIDs that are equal under equalsIgnoreCase
		// hash alike whatever the default locale.
		return ruleGUID.toLowerCase(Locale.ENGLISH).hashCode();
	}

}
