/*
 * Callback that returns the property fixed at construction and never throws.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.ConfigurationProperty;

public class GetConfigurationPropertyBasic implements GetConfigurationProperty {

	private final ConfigurationProperty property;
	/**
	 * Shared instance that returns null, meaning there is no property.
	 */
	public static final GetConfigurationProperty GET_NULL_CONFIG_PROP = new GetConfigurationPropertyBasic(null);
	
	public GetConfigurationPropertyBasic(ConfigurationProperty property) {
		this.property = property;
	}
	
	@Override
	public ConfigurationProperty invoke() {
		return property;
	}


}
