/*
 * Callback that supplies a configuration property on demand and may fail with LibraryException.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.ConfigurationProperty;
import oracle.sysman.provision.dlib.api.LibraryException;

public interface GetConfigurationProperty {
	ConfigurationProperty invoke() throws LibraryException;
}
