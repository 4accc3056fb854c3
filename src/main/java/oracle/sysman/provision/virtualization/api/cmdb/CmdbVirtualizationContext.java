/*
 * Adds access to a CMDB context on top of the general virtualization context.
 */
package oracle.sysman.provision.virtualization.api.cmdb;

import oracle.sysman.cmdb.api.CmdbContext;
import oracle.sysman.provision.virtualization.api.VirtualizationContext;

public interface CmdbVirtualizationContext extends VirtualizationContext {
    public CmdbContext getCmdbContext();
}
