/*
 * Immutable description of a deployment service function: its name, the class name recorded for
 * it, and a localizable display name and description built against the service resource bundle.
 */
package oracle.sysman.provision.dsvc.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.DSVCFunction;
import oracle.sysman.provision.dsvc.api.ServiceConstants;

public class DSVCFunctionImpl implements DSVCFunction
{
	protected String m_sName;
	protected String m_sClassName;
	protected LocalizableStringResource m_oDisplayName;
	protected LocalizableStringResource m_oDescription;

	public DSVCFunctionImpl(String name, String className, String displayName, String description)
	{
		m_sName = name;
		m_sClassName = className;
		// The display name is keyed by displayName and gets the function name as the third
		// argument, whereas the description passes its own text in both positions.
		m_oDisplayName = LocalizableStringResource.getInstance
				(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME, displayName, name);
		m_oDescription = LocalizableStringResource.getInstance
				(ServiceConstants.DSVC_RESOURCE_BUNDLE_NAME, description, description);
	}

	@Override
	public String getName() 
	{
		return m_sName;
	}

	@Override
	public String getClassname()
	{
		return m_sClassName;
	}

	@Override
	public LocalizableString getDisplayName() 
	{
		return m_oDisplayName;
	}

	@Override
	public LocalizableString getDescription() 
	{
		return m_oDescription;
	}
}
