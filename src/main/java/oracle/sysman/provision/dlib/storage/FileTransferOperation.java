package oracle.sysman.provision.dlib.storage;

/**
 * A transfer of a file set's content to a target, as a FileSet lists it. The file sets here
 * have none to list.
 */
public interface FileTransferOperation
{
}
