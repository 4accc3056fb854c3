/*
 * Read-only description of one file stored in a file set: its path, name, content type, size and
 * integrity values.
 */
package oracle.sysman.provision.dlib.storage;

public interface FileEntry 
{

	public String getPath();

	public String getFileName();

	public String getContentType();
	
	public long getCheckSum();
	
	public byte[] getDigest();
	
	public long getSize();

	public String getSrc();
	
}
