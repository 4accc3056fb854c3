package oracle.sysman.provision.dlib.jaxb;

/**
 *  A place of where a package's program files can be found.
 */
public interface PackageFileSetType
{
	/**
	 * set method for the nfs property
	 */
	public void setNfs(NfsType v);
	/**
	 * get method for the nfs property
	 */
	public NfsType getNfs();

	/**
	 * set method for the urls property
	 */
	public void setUrls(UrlType v);
	/**
	 * get method for the urls property
	 */
	public UrlType getUrls();

	/**
	 * set method for the archive property
	 */
	public void setArchive(ArchiveType v);
	/**
	 * get method for the archive property
	 */
	public ArchiveType getArchive();

	/**
	 * set method for the stored property
	 */
	public void setStored(StoredType v);
	/**
	 * get method for the stored property
	 */
	public StoredType getStored();

}
