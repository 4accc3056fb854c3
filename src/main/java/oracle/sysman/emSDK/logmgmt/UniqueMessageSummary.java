/*
 * Describes one distinct message seen for a target, told apart by its id, type, level, group,
 * component, module and organization, together with how many times it occurred. All fields are
 * fixed at construction except the count, which setMessageCount can replace.
 */
package oracle.sysman.emSDK.logmgmt;

/**
 * A distinct message (by id, type, level, group, component, module, organization) found for a
 * target, with the number of times it occurred.
 */
public class UniqueMessageSummary
{
	private TargetInstance m_target;
	private String m_messageId;
	private MessageType m_messageType;
	private int m_messageLevel;
	private String m_messageGroup;
	private String m_componentId;
	private String m_moduleId;
	private String m_organizationId;
	private long m_count;

	/**
	 * Stores each argument as given with no null or range check; count is the number of
	 * occurrences of this combination of fields.
	 */
	public UniqueMessageSummary(TargetInstance target, String messageId, MessageType messageType, int messageLevel,
		String messageGroup, String componentId, String moduleId, String organizationId, long count)
	{
		m_target = target;
		m_messageId = messageId;
		m_messageType = messageType;
		m_messageLevel = messageLevel;
		m_messageGroup = messageGroup;
		m_componentId = componentId;
		m_moduleId = moduleId;
		m_organizationId = organizationId;
		m_count = count;
	}

	public TargetInstance getTargetInstance()
	{
		return m_target;
	}

	public String getMessageId()
	{
		return m_messageId;
	}

	public MessageType getMessageType()
	{
		return m_messageType;
	}

	public int getMessageLevel()
	{
		return m_messageLevel;
	}

	public String getMessageGroup()
	{
		return m_messageGroup;
	}

	public String getComponentId()
	{
		return m_componentId;
	}

	public String getModuleId()
	{
		return m_moduleId;
	}

	public String getOrganizationId()
	{
		return m_organizationId;
	}

	public long getMessageCount()
	{
		return m_count;
	}

	/**
	 * Replaces the occurrence total outright rather than adding to it.
	 */
	public void setMessageCount(long count)
	{
		m_count = count;
	}
}
