/*
 * Describes one stored file of a file-system file set. It keeps the absolute location of its
 * backing file as the source returned by getSrc, alongside the relative path, size, position,
 * checksum, digest and content type.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.File;

class OMSFileEntry extends AbstractFileEntry
{
	String m_absPath = null;
	int m_position;

	public OMSFileEntry(File file, String path, int size, int position, String contentType)
	{
		// getAbsolutePath resolves a relative File against the process working directory.
		m_absPath = file.getAbsolutePath();
		m_path = path;
		m_contentType = contentType;
		m_size = size;
		m_position = position;
	}

	/**
	 * This form sets no position or content type, so position stays 0.
	 */
	public OMSFileEntry(File file, String path, int size, long checksum, byte[] digest)
	{
		m_absPath = file.getAbsolutePath();
		m_size = size;
		m_path = path;
		m_checksum = checksum;
		m_digest = digest;
	}

	public OMSFileEntry(File file, String path, int size, int position, long checksum, byte[] digest,  String contentType)
	{
		m_absPath = file.getAbsolutePath();
		m_size = size;
		m_path = path;
		m_position = position;
		m_contentType = contentType;
		m_checksum = checksum;
		m_digest = digest;
	}

	@Override
	public String getSrc()
	{
		return m_absPath;
	}
}
