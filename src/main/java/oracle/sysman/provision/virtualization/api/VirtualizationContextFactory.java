/*
 * Singleton factory that builds database-backed or CMDB virtualization contexts from a connection,
 * a user and implementation class names. Before construction it replaces class names that
 * VirtualizationUtils.isEmpty reports as empty with the defaults below. Callers reach it through
 * getInstance or VirtualizationManagerFactory.getVirtualizationContextFactory.
 */
package oracle.sysman.provision.virtualization.api;

import java.sql.Connection;

import oracle.sysman.provision.virtualization.api.cmdb.CmdbVirtualizationContext;
import oracle.sysman.provision.virtualization.impl.DatabaseVirtualizationContextImpl;
import oracle.sysman.provision.virtualization.impl.cmdb.CmdbVirtualizationContextImpl;
import oracle.sysman.provision.virtualization.util.VirtualizationUtils;

public class VirtualizationContextFactory {

    private static VirtualizationContextFactory s_instance = new VirtualizationContextFactory();

    /**
     * Fully qualified class names substituted when a caller passes an empty name. Because they are
     * plain strings, renaming those classes is not caught at compile time.
     */
    public static final String DEFAULT_PLATFORM_MANAGER_CLASSNAME = "oracle.sysman.provision.virtualization.impl.VirtualizationPlatformManagerImpl";
    public static final String DEFAULT_DATASTORE_CLASSNAME        = "oracle.sysman.provision.virtualization.impl.VirtualizationDataStoreImpl";
    
	private VirtualizationContextFactory() {};	
	
	public static VirtualizationContextFactory getInstance () {
		return s_instance;
	}

	/**
	 * Only the data store name is defaulted here, so an empty platformManagerClassName reaches
	 * DatabaseVirtualizationContextImpl unchanged.
	 */
	public DatabaseVirtualizationContext createDatabaseVirtualizationContext(Connection conn, String user,
	        String platformManagerClassName, String dataStoreClassName) {

	    if (VirtualizationUtils.isEmpty(dataStoreClassName)) {
	        dataStoreClassName = DEFAULT_DATASTORE_CLASSNAME;
	    }
	    
		return new DatabaseVirtualizationContextImpl(conn, user, platformManagerClassName, dataStoreClassName);
	}

	public CmdbVirtualizationContext createCmdbVirtualizationContext(Connection conn, String user,
            String platformManagerClassName, String dataStoreClassName) {
        
	    // Unlike the database variant, this method also defaults the platform manager name.
	    if (VirtualizationUtils.isEmpty(platformManagerClassName)) {
            platformManagerClassName = DEFAULT_PLATFORM_MANAGER_CLASSNAME;
        }
        
        if (VirtualizationUtils.isEmpty(dataStoreClassName)) {
            dataStoreClassName = DEFAULT_DATASTORE_CLASSNAME;
        }
        
        return new CmdbVirtualizationContextImpl(conn, user, platformManagerClassName, dataStoreClassName);
    }
	
}
