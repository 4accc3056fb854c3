/*
 * Holds one path to capture from an NFS share. It is either a single file with an archive path, or
 * a directory with a recursion flag and include and exclude expressions. The constructor used
 * fixes isDirectory, and the getters expose every field except the archive path.
 */
package oracle.sysman.provision.dlib.storage.plugins;

public class NFSPath {
        
	String path;
	boolean directory;
	boolean recursive;
	String includes;
	String excludes;
	String archive_path;
	
	/**
	 * The single-file form leaves recursive false and leaves includes and excludes null.
	 */
	public NFSPath(String path, String aPath) {
		this.path = path;
		this.directory = false;
		this.archive_path = aPath;
	}

	public NFSPath(String path, boolean recursive, String includes, String excludes) {
		this.path = path;
		this.directory = true;
		this.recursive = recursive;
		this.includes = includes;
		this.excludes = excludes;
	}
	
	public NFSPath(String path, boolean recursive, String includes, String excludes, String aPath) {
		this.path = path;
		this.directory = true;
		this.recursive = recursive;
		this.includes = includes;
		this.excludes = excludes;
		this.archive_path = aPath;
	}
	
	public String getPath() {
		return path;
	}
	public boolean isDirectory() {
		return directory;
	}
	public String getIncludeExpression() {
		return includes;
	}
	public String getExcludeExpression() {
		return excludes;
	}
	public boolean isRecursive() {
		return recursive;
	}
}
