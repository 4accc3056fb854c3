package oracle.sysman.provision.dsvc.impl.inst;

import java.io.Serializable;

import oracle.sysman.provision.dsvc.api.inst.BaseInstance;

/**
 * This is an event that is generated for a change in the status of a 
 * deployment instance
 */
public class DeploymentInstanceEvent implements Serializable, Cloneable
{

	/** A generated Serial Version UID */
	static final long serialVersionUID = 4240624439888925873L;

	/** The package separator in class names */
	private static final String DOT = ".";
	
	/** The reason code */
	protected BaseInstance.ReasonCode m_oRcode;

	/** The GUID of the deployment instance for which the event has been generated */
	protected String m_sDeploymentInstanceGUID;

	/** The GUID of the instance for which the event is being generated */
	protected String m_sInstanceGUID;

	/** The GUID of the data this event carries (saved as a part of the instance) */
	protected String m_sDataGUID;

	/**
	 * Constructor - Constructs a new deployment instance event with the given 
	 * deployment instance guid, instance guid and reason code.
	 * @param deploymentInstanceGUID The guid of the deployment for which this
	 * event has been generated
	 * @param instanceGUID The guid of the instance of the deployment for which 
	 * this event has been generated
	 * @param rCode The reason code
	 */
	public DeploymentInstanceEvent(String deploymentInstanceGUID,
								   String instanceGUID, BaseInstance.ReasonCode rCode)
	{
		// The data GUID is left null.
		this(deploymentInstanceGUID, instanceGUID, rCode, null);
	}

	/**
	 * Constructor - Constructs a new deployment instance event with the given 
	 * deployment instance guid, instance guid, reason code and the data guid.
	 * @param deploymentInstanceGUID The guid of the deployment for which this
	 * event has been generated
	 * @param instanceGUID The guid of the instance of the deployment for which 
	 * this event has been generated
	 * @param rCode The reason code
	 * @param dataGUID The guid of the data this event carries (saved as a part
	 * of the instance) 
	 */
	public DeploymentInstanceEvent(String deploymentInstanceGUID,
								   String instanceGUID, BaseInstance.ReasonCode rCode, String dataGUID)
	{
		// Any argument may be null; ExecuteEvent passes null for everything except the deployment
		// instance GUID.
		m_sDeploymentInstanceGUID = deploymentInstanceGUID;
		m_sInstanceGUID = instanceGUID;
		m_oRcode = rCode;
		m_sDataGUID = dataGUID;
	}

    public BaseInstance.ReasonCode getReasonCode()
    {
    	return m_oRcode;
   	}

    /**
     * Returns the guid of the deployment instance for which this event has
     * been generated
     * @return The deployment instance guid
     */
	public String getDeploymentInstanceGUID()
	{
		return m_sDeploymentInstanceGUID;
	}

	/**
     * Returns the guid of the instance for which this event has
     * been generated
     * @return The instance guid
     */
	public String getInstanceGUID()
	{
		return m_sInstanceGUID;
	}

	/**
	 * Sets the guid of the deployment instance for which this event has been
	 * generated
	 * @param guid The deployment instance guid
	 */
	public void setDeploymentInstanceGUID(String guid)
	{
		m_sDeploymentInstanceGUID = guid;
	}

	/**
	 * Sets the guid of the instance for which this event has been
	 * generated
	 * @param guid The instance guid
	 */
	public void setInstanceGUID(String guid)
	{
		m_sInstanceGUID = guid;
	}

	/**
	 * Sets the reason code for this event
	 * @param rCode The reason code
	 */
	public void setReasonCode(BaseInstance.ReasonCode rCode)
	{
		m_oRcode = rCode;
	}

	/** 
	 * Produces all the details of this event prefixed by the class name
	 * @return The string form of this object
	 */
	public String toString()
	{
		// Built through the getters, so a subclass that overrides them changes this output. Null
		// fields print as "null".
		return getClassName() +
		" [ deploymentInstance = " + getDeploymentInstanceGUID() +
		" , instance = " + getInstanceGUID() +
		" , data = " + getDataGUID() +
		" , reason = " + getReasonCode() +
		"]";
	}
    /**
     * This returns the name of the deployment event.
     * @return The name of this class without the package name to which it belongs
     */
    public String getClassName()
    {
        // Class.getName uses '$' for nested classes, so a nested event prints as "Outer$Inner".
        // For example, "oracle.sysman.provision.dsvc.impl.inst.ExecuteEvent" gives "ExecuteEvent".
        String cls = this.getClass().getName();
        int idx = cls.lastIndexOf(DOT);
        // A class in the default package has no dot, so its full name is returned.
        if ( idx != -1 )
        {
            return cls.substring(idx + 1, cls.length());
        }
        return cls;
    }

    /**
     * Sets the guid of the data this event carries (saved as a part of 
     * the instance)
     * @param dataGuid The data guid
     */
    public void setDataGUID(String dataGuid)
    {
    	m_sDataGUID = dataGuid;
    }
    
    /**
     * Returns the guid of the data this event carries
     * @return The data guid
     */
    public String getDataGUID()
    {
    	return m_sDataGUID;
    }
    
    /**
     * Returns a bit-wise clone of this object 
     */
    public Object clone() throws CloneNotSupportedException
    {
    	// Object.clone copies fields one to one. The clone shares the same reason-code and String
    	// references with the original.
    	return super.clone();
    }
}
