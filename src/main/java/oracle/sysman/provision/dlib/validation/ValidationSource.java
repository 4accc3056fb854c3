/*
 * Pairs the kind of origin with the CanonicalName of the item checked. The type drives filtering
 * in ValidationResultsSummary, and the name appears in result text.
 */
package oracle.sysman.provision.dlib.validation;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.CanonicalPath;

public class ValidationSource
{
	private ValidationSourceType m_type;
	private CanonicalName                m_name;
	private CanonicalPath       m_path;

	public ValidationSource(ValidationSourceType type, CanonicalName name)
	{
		super();
		m_type = type;
		m_name = name;
	}

	public ValidationSourceType getType()
	{
		return m_type;
	}

	public CanonicalName getName()
	{
		return m_name;
	}
	
}
