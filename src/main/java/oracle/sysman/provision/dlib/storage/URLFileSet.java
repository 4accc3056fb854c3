/*
 * File set whose entries are added as URL strings.
 */
package oracle.sysman.provision.dlib.storage;

import java.net.MalformedURLException;
import java.sql.SQLException;

public interface URLFileSet extends FileSet
{

	public void addURL(String urlString) throws MalformedURLException, SQLException;
	
}
