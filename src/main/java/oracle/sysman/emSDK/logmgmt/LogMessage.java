package oracle.sysman.emSDK.logmgmt;

import java.util.List;
import java.util.Map;

/**
 * A log message as a log viewer returns it; viewers extend this with their own fields. The
 * message text and supplemental detail are held here, as the console may rewrite them
 * (escaping) on a copy.
 */
public abstract class LogMessage implements Cloneable
{
	private String m_messageText;
	private String m_supplDetail;

	public String getMessageText()
	{
		return m_messageText;
	}

	public void setMessageText(String text)
	{
		m_messageText = text;
	}

	public String getSupplDetail()
	{
		return m_supplDetail;
	}

	public void setSupplDetail(String detail)
	{
		m_supplDetail = detail;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public abstract TargetInstance getTargetInstance();

	/** The file the message was read from, or null. */
	public abstract String getFilePath();

	/** Milliseconds since 1970. */
	public abstract long getTimestamp();

	public abstract MessageType getMessageType();

	public abstract int getMessageLevel();

	public abstract String getMessageId();

	public abstract String getMessageGroup();

	public abstract String getComponentId();

	public abstract String getModuleId();

	public abstract String getInstanceId();

	public abstract String getOrganizationId();

	public abstract String getHostingClientId();

	public abstract String getHostId();

	public abstract String getHostNwAddr();

	public abstract String getUserId();

	public abstract String getProcessId();

	public abstract String getThreadId();

	public abstract String getUpstreamCompId();

	public abstract String getDownstreamCompId();

	public abstract String getExecContextUniqueId();

	public abstract String getExecContextRID();

	public abstract String getIncidentId();

	public abstract String getDetailLocation();

	public abstract List<MessageArgument> getMessageArgs();

	/** Supplemental attribute name to value. */
	public abstract Map getSupplAttrs();

	/** True when it is the same message as the other. */
	public abstract boolean isEqual(LogMessage other);
}
