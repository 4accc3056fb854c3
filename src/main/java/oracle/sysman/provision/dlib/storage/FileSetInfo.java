package oracle.sysman.provision.dlib.storage;

import java.sql.Timestamp;

/**
 * Plain record of a stored fileset; AbstractStoragePlugin.getFileSet turns it into a FileSet.
 */
public class FileSetInfo
{
	public String guid;
	public String pluginGUID;
	public int filesetSize;
	public long checksum;
	public byte[] digest;
	public String status;			//User readonly attribute of the Fileset
	public String created_by;
	public String last_updated_by;
	public Timestamp created_on;
	public Timestamp last_updated;
	public String owner;			//User attribute of the Fileset
}
