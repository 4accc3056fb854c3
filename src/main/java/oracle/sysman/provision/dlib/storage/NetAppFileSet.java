/*
 * File set backed by a NetApp filer: the filer address and working set are recorded, and entries
 * map external paths to paths inside that working set.
 */
package oracle.sysman.provision.dlib.storage;

import java.sql.SQLException;

public interface NetAppFileSet extends FileSet
{

	public void setFilerInfo(String filerIP, String workingset,String workingsetSVM ) throws SQLException;
	
	public void addNetAppEntry(String externalPath,String pathInWorkingSet) throws SQLException;	

}
