package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbTypeName;

/**
 * A PropertyType is a DeployableLibrary object that represents a CmdbTypeName. Using a PropertyType object, rather than
 * directly using a CmdbTypeName, decouples the DeployableLibrary from the CmdbManager API.
 * 
 */

public interface PropertyType
{

    /**
     * Every implementation must expose the CMDB type it wraps.
     */
    public CmdbTypeName getCmdbTypeName();

}
