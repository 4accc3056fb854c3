package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

/**
 * A privilege delegation setting (for instance SUDO or POWERBROKER) under which the agent runs
 * a command: the delegation type, the user to run as and further properties (PROFILE ...).
 */
public class PDPRuntime
{
	private String m_pdpName;
	private String m_runAs;
	private boolean m_trusted;
	private Vector<NVProperty> m_props = new Vector<NVProperty>();

	public PDPRuntime()
	{
	}

	/** The collection item property holding a delegation setting: EMPDP, EMPDP_RUNAS, ... */
	public static String getCollectionPropName(String name)
	{
		return "EMPDP".equals(name) ? name : "EMPDP_" + name;
	}

	public String getPDPName()
	{
		return m_pdpName;
	}

	public void setPDPName(String name)
	{
		m_pdpName = name;
	}

	public String getRunas()
	{
		return m_runAs;
	}

	public void setRunAs(String runAs)
	{
		m_runAs = runAs;
	}

	public boolean getTrusted()
	{
		return m_trusted;
	}

	public void setTrusted(boolean trusted)
	{
		m_trusted = trusted;
	}

	/** Adds a property of the privilege delegation; a property needs a name. */
	public void addPDPProperty(NVProperty p) throws PDPException
	{
		if (p.getName() == null || p.getName().length() == 0)
			throw new PDPException("A privilege delegation property needs a name");
		m_props.add(p);
	}

	public Vector<NVProperty> getPDPProperties()
	{
		return m_props;
	}
}
