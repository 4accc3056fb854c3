package oracle.sysman.emSDK.emd.comm;

/**
 * The agent did not accept a collection item.
 */
public class SetCollectionException extends AgentException
{
	private String m_itemName;

	public SetCollectionException(String itemName, String message)
	{
		super(message);
		m_itemName = itemName;
	}

	public String getItemName()
	{
		return m_itemName;
	}
}
