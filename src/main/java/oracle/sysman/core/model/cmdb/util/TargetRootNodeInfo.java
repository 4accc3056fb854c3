/*
 * Pairs a root class type name with an IVID in public mutable fields; toString gives "IVID=<ivid>
 * TYPE=<type>".
 */
package oracle.sysman.core.model.cmdb.util;

import oracle.sysman.cmdb.api.CmdbTypeName;

public class TargetRootNodeInfo 
{
	public CmdbTypeName m_rootClass;
	public String m_ivid;

	public TargetRootNodeInfo(CmdbTypeName rootClass, String ivid)
	{
		m_rootClass = rootClass;
		m_ivid = ivid;
	}

	public String toString()
	{
		return "IVID=" + m_ivid + " " +
			   "TYPE=" + m_rootClass;
	}

}
