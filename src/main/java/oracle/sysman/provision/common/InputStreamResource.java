package oracle.sysman.provision.common;

import java.io.IOException;
import java.io.InputStream;

/** 
 * Interface to allow for the retrieval of an Input Stream resource, which must be contained in a file 
 */

public interface InputStreamResource {

	/**
	 * Returns an input stream that represents the contents of a file 
     * @param desc used to describe the inputStream resource being requested.
     * @return Returns an input stream that represents the contents of a file 
     * @throws IOException if any I/O error occurs
	 */
	public InputStream getInputStream(String desc) throws IOException;
	
    
}
