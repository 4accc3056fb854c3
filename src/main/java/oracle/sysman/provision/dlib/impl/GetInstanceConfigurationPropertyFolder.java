/*
 * Callback that supplies a configuration property folder on demand and may throw LibraryException.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;

public interface GetInstanceConfigurationPropertyFolder {
    ConfigurationPropertyFolder invoke() throws LibraryException;
}
