package oracle.sysman.provision.virtualization.entity;

/**
 * Configuration details of one virtual machine, returned by the data store.
 */
public class VirtualMachineDetails extends VirtualMachine {
}
