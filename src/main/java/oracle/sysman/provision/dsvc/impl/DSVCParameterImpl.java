/*
 * Immutable description of a deployment service parameter: its name, current value and default
 * value, plus a localizable display name and description built against the service resource
 * bundle.
 */
package oracle.sysman.provision.dsvc.impl;

import oracle.sysman.provision.common.LocalizableString;
import oracle.sysman.provision.common.LocalizableStringResource;
import oracle.sysman.provision.dsvc.api.DSVCParameter;
import oracle.sysman.provision.dsvc.api.ServiceConstants;

public class DSVCParameterImpl implements DSVCParameter
{
	protected String m_sName;
	protected String m_sValue;
	protected String m_sValueDef;
	protected LocalizableStringResource m_oDisplayName;
	protected LocalizableStringResource m_oDescription;

	public DSVCParameterImpl(String name, String value, String valueDef, String displayName, String description)
	{
		m_sName = name;
		m_sValue = value;
		// The value and the default are kept exactly as given, with no fallback from one to the
		// other.
		m_sValueDef = valueDef;
		// As with functions, the display name resource gets the parameter name as its third
		// argument, while the description repeats its own text.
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
	public String getValue() 
	{
		return m_sValue;
	}
	
	@Override
	public String getDefaultValue() 
	{
		return m_sValueDef;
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
