package oracle.sysman.provision.virtualization.entity;

/**
 * A virtual machine (server type VIRTUAL_MACHINE) as the data store lists it.
 */
public class VirtualMachine extends VirtualizationServer {
}
