package oracle.sysman.provision.virtualization.entity;

/**
 * A software package registered with the operating system of a virtual machine host.
 */
public class VirtualizationOSRegSoftware {
}
