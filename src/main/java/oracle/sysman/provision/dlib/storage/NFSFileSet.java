/*
 * File set whose entries are references to NFS-reachable files. Entries are added one by one, by a
 * directory walk with include and exclude patterns, or by server name and path, and are listed
 * back as NFS paths.
 */
package oracle.sysman.provision.dlib.storage;

import java.sql.SQLException;

import oracle.sysman.provision.dlib.storage.plugins.NFSPath;

public interface NFSFileSet extends FileSet
{

	public void addFile(String absolutePath) throws SQLException;	
	
	public void addDirectory(String absolutePath, boolean recursive, String includes, String excludes) throws SQLException;	
	
	public void addFile(String serverName, String path) throws SQLException;	
	
	public Iterable<NFSPath> getNFSPaths() throws SQLException;
	
}
