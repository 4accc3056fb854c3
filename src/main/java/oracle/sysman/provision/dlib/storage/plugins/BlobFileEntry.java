/*
 * Describes one file stored inside a fileset's shared BLOB: where its bytes start there, plus the
 * path, content type, size, checksum and digest fields inherited from AbstractFileEntry.
 */
package oracle.sysman.provision.dlib.storage.plugins;

import java.io.PrintWriter;
import java.io.StringWriter;

class BlobFileEntry extends AbstractFileEntry
{

	/**
	 * 1-based position in the BLOB where this file's bytes start; retrieveBlobData reads from
	 * here.
	 */
	long m_offset ;

	/**
	 * Leaves checksum and digest at their inherited values.
	 */
	public BlobFileEntry(long offset,String path,String contentType,int size)
	{
		m_offset = offset ;
		m_size = size ;
		m_path = path ;
		m_contentType = contentType;
	}

	public BlobFileEntry(long offset,String path,String contentType,int size,long checksum,byte[] digest)
	{
		m_offset = offset ;
		m_size = size ;
		m_path = path ;
		m_contentType = contentType ;
		m_checksum = checksum;
		m_digest = digest ;
	}

	long getOffset () 
	{
		return m_offset  ;
	}
	
	/**
	 * Shows path, offset, size and checksum only; digest and content type are left out.
	 */
	public String toString()
	{
		StringWriter sw = new StringWriter () ;
		PrintWriter pw = new PrintWriter(sw) ;
		pw.printf("BlobFileEntry[\n") ;
        pw.printf("\t path = %s\n",m_path ) ;
        pw.printf("\t offset = %d\n",m_offset) ;
        pw.printf("\t size = %d\n",m_size ) ;
        pw.printf("\t checksum = %d\n",m_checksum ) ;
        pw.printf("]\n") ;
        pw.flush();
        return sw.toString() ;
	}
}
