package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The notification settings of a rule: the device, the TO or CC subscription, and the list of
 * subscriber names.
 */
public class EventRuleNotification implements Serializable
{

	private static final long			serialVersionUID	= 24363865;

	private List<String>				subscribers;
	private NotificationDeviceType		deviceType;
	private SubscriptionType			subscriptionType;
	private int							subscriberType		= 0;

	public EventRuleNotification()
	{
		// The list starts empty so that addSubscribers works without a prior setSubscribers call.
		subscribers = new ArrayList<String>();
	}
	
	/**
	 * Sets the subscribers.
	 * 
	 * @param subscribers
	 *            List<String>
	 */
	public void setSubscribers(List<String> subscribers)
	{
		// The given list is stored as is. Passing null makes later addSubscribers calls fail.
		this.subscribers = subscribers;
	}

	/**
	 * Adds subscribers to the list.
	 * 
	 * @param subscriber
	 *            String
	 */
	public void addSubscribers(String subscriber)
	{
		this.subscribers.add(subscriber);
	}

	/**
	 * Gets the subscribers.
	 * 
	 * @return List<String>
	 */
	public List<String> getSubscribers()
	{
		return subscribers;
	}

	/**
	 * Sets the SubscriptionType.
	 * 
	 * @param type
	 *            SubscriptionType
	 */
	public void setSubscriptionType(SubscriptionType type)
	{
		this.subscriptionType = type;
	}

	/**
	 * Gets the SubscriptionType.
	 * 
	 * @return SubscriptionType
	 */
	public SubscriptionType getSubscriptionType()
	{
		return subscriptionType;
	}

	/**
	 * Sets the type of notification device
	 * 
	 * @param deviceType
	 *            NotificationDeviceType
	 */
	public void setDeviceType(NotificationDeviceType deviceType)
	{
		this.deviceType = deviceType;
	}

	/**
	 * Gets the SubscriberType.
	 * 
	 * @return int
	 */
	public int getSubscriberType()
	{
		return subscriberType;
	}

	/**
	 * Sets the subscriber type
	 * 
	 * @param subscriberType
	 *            int
	 */
	public void setSubscriberType(int subscriberType)
	{
		this.subscriberType = subscriberType;
	}

	/**
	 * Get the type of notification device
	 * 
	 * @return NotificationDeviceType
	 */
	public NotificationDeviceType getDeviceType()
	{
		return deviceType;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" DeviceType="+deviceType);
		sb.append(" SubscriptionType="+subscriptionType);
		sb.append(" SubscriberType="+subscriberType);
		// The list can be null after setSubscribers(null), so it is checked before looping.
		if(subscribers!=null)
		{
			sb.append(" Subscribers=");
			for(String s:subscribers)
			{
				sb.append(s+" ");
			}
		} 
		return sb.toString();
	}

}
