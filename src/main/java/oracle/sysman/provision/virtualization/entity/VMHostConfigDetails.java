package oracle.sysman.provision.virtualization.entity;

/**
 * Configuration details of one virtual machine host, returned by the data store.
 */
public class VMHostConfigDetails extends VMHost {
}
