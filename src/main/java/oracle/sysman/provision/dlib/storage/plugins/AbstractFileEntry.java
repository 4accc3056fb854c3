/*
 * Field-backed FileEntry that subclasses fill in directly through the protected fields; getSrc
 * reports no source.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;

public class AbstractFileEntry implements FileEntry
{

	protected String m_path;
	protected String m_contentType;
	protected long m_checksum;
	protected byte[] m_digest;
	protected long m_size;
	
	
	@Override
	public String getPath() 
	{
		return m_path;
	}

	@Override
	public String getFileName()
	{
		// Takes the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
		// path is returned: a/b/c.txt gives c.txt, and c.txt stays c.txt.
		return getPath().substring(getPath().lastIndexOf('/') + 1);
	}
	
	@Override
	public String getContentType() 
	{
		// A null stored type reads back as the default octet-stream type.
		return m_contentType == null ? FileSet.DEFAULT_CONTENT_TYPE : m_contentType;
	}
	
	@Override
	public long getCheckSum() 
	{
		return m_checksum;
	}

	@Override
	public byte[] getDigest() 
	{
		return m_digest;
	}

	@Override
	public long getSize() 
	{
		return m_size;
	}

	@Override
	public String getSrc() 
	{
		return null;
	}

	
}
