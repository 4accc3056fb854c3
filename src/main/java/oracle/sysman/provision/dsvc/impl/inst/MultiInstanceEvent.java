/*
 * Event addressed to several instances at once: it passes a null single instance GUID to the base
 * event and keeps the array of target instance GUIDs.
 */
package oracle.sysman.provision.dsvc.impl.inst;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * An event addressed to multiple instances
 */
public class MultiInstanceEvent extends DeploymentInstanceEvent
{
	static final long serialVersionUID = 1607623882961379426L;
	String[] m_instanceGUIDs;


	public MultiInstanceEvent( String deploymentInstanceGUID, String[] instanceGUIDs, BaseInstance.ReasonCode rCode )
	{
		super( deploymentInstanceGUID,null,rCode );
		// The array is stored as given, and the getter returns that same array.
		m_instanceGUIDs = instanceGUIDs;
	}

	public String[] getInstanceGUIDs()
	{	
		return m_instanceGUIDs;
	}


}
