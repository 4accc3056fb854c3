/*
 * Holds an event notification's device and rule identity and its detailed event, all fixed at
 * construction, plus a device context attached afterwards through its setter. Listeners read it
 * only through the getters.
 */
package oracle.sysman.emdrep.notification;

import oracle.sysman.core.model.events.evtmodel.DetailedEvent;
import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;
import oracle.sysman.emSDK.notification.EventNotificationMessage;

public class EventNotificationMessageImpl implements EventNotificationMessage
{
	private String		m_deviceName;
	private String		m_deviceOwner;
	private String		m_deviceGuid;
	private String		m_ruleName;
	private String		m_ruleOwner;
	private String		m_ruleGuid;
	private DetailedEvent	m_event;
	/**
	 * The only field the constructor leaves unset, so getDeviceContext returns null until
	 * setDeviceContext runs.
	 */
	private String[][]		m_deviceContext;
	
	
	/**
	 * Package-private, so only classes in this package can build instances.
	 */
	EventNotificationMessageImpl(String deviceName, String deviceOwner, String deviceGuid,
										String ruleName, String ruleOwner, String ruleGuid, DetailedEvent event)
	{
		this.m_deviceName	=	deviceName;
		this.m_deviceOwner	=	deviceOwner;
		this.m_deviceGuid	=	deviceGuid;
		this.m_ruleName		=	ruleName;
		this.m_ruleOwner	=	ruleOwner;
		this.m_ruleGuid		=	ruleGuid;
		this.m_event 		=	event;
	}

	
	public String getDeviceName()
	{
		return this.m_deviceName;
	}
	
	public String getDeviceOwner()
	{
		return this.m_deviceOwner;
	}
	
	public String getDeviceGuid()
	{
		return this.m_deviceGuid;
	}	
	
	public String getRuleName()
	{
		return this.m_ruleName;
	}
	
	public String getRuleOwner()
	{
		return this.m_ruleOwner;
	}	
	
	public String getRuleGuid()
	{
		return this.m_ruleGuid;
	}	
	

	public String[][] getDeviceContext()
	{
		return this.m_deviceContext;
	}
	
	/**
	 * Returns the stored DetailedEvent typed as the read-only event interface, so callers see only
	 * read access.
	 */
	public IReadOnlyEvent getEvent()
	{
		return this.m_event;
	}
	
	/**
	 * Keeps the caller's array reference itself, so later edits to that array show through
	 * getDeviceContext.
	 */
	public void setDeviceContext(String[][] deviceContext)
	{
		this.m_deviceContext	=	deviceContext;	
	}
	
	
}
