/*
 * Callback that supplies a configuration property folder, possibly throwing LibraryException.
 */
package oracle.sysman.provision.dlib.impl;

import oracle.sysman.provision.dlib.api.LibraryException;

public interface GetConfigurationPropertyFolderImpl {
    ConfigurationPropertyFolderImpl invoke() throws LibraryException;
}
