package oracle.sysman.emSDK.job.model;

import oracle.sysman.cmdb.api.CmdbInstance;

/**
 * A configuration model instance passed as a job value.
 */
public class CMDBWrapper extends StructuredObject
{
	private CmdbInstance m_instance;

	public CMDBWrapper(CmdbInstance instance)
	{
		super(false);
		m_instance = instance;
	}

	public String getClassName()
	{
		return JobEngineConstants.ValueType.CMDB.toString();
	}

	public String getString()
	{
		return String.valueOf(m_instance);
	}
}
