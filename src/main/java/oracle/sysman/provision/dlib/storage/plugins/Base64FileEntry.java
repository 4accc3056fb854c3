/*
 * Base64-plugin entry that also records the GUID of its stored data, which the file set uses to
 * read the content back. Constructors build it from stored values, optionally with checksum and
 * digest, or from the output stream just written, whose GUID and size it copies.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import oracle.sysman.provision.dlib.dal.Base64DataOutputStream;

class Base64FileEntry extends AbstractFileEntry
{

	String m_data;
	
	
	public Base64FileEntry(String dataGUID, String path, String contentType, int size)
	{
		m_data = dataGUID;
		m_size = size;
		m_path = path;
		m_contentType = contentType;
	}
	
	
	public Base64FileEntry(String dataGUID, String path, String contentType, int size, long checksum, byte[] digest)
	{
		m_data = dataGUID;
		m_size = size;
		m_path = path;
		m_contentType = contentType;
		m_checksum = checksum;
		m_digest = digest;
	}

	/**
	 * This form sets no checksum or digest, so they read as 0 and null.
	 */
	public Base64FileEntry(Base64DataOutputStream data, String path, String contentType)
	{
		m_data = data.getGUID();
		m_size = data.getSize();
		m_path = path;
		m_contentType = contentType;		
	}


	String getDataGUID()
	{
		return m_data;
	}
	
	
	
	
	
	
}
