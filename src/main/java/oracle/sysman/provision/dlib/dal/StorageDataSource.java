/*
 * Gives library storage code one data source that owns a helper object for each group of
 * repository operations: base64 data, file sets, archive queue and records, and the NFS, NetApp,
 * URL, blob and OMS storage plugins. The constructor builds every helper once, and each public
 * method forwards to one of them. Methods that pass this let the helper use this data source's
 * connection and, as SaveArchive does, commit or roll back on it; the others pass only the current
 * connection. Helpers hold no reference back, so the same instances serve every call on this data
 * source.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.dlib.archive.LibraryArchiveRecord;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.FileSet;
import oracle.sysman.provision.dlib.storage.FileSetInfo;
import oracle.sysman.provision.dlib.storage.StoragePlugin;
import oracle.sysman.provision.dlib.storage.plugins.BlobDataAccess;
import oracle.sysman.provision.dlib.storage.plugins.GetAllBase64FileEntries;
import oracle.sysman.provision.dlib.storage.plugins.GetStoragePlugin;
import oracle.sysman.provision.dlib.storage.plugins.NFSDataAccess;
import oracle.sysman.provision.dlib.storage.plugins.NFSPath;
import oracle.sysman.provision.dlib.storage.plugins.NetAppDataAccess;
import oracle.sysman.provision.dlib.storage.plugins.OMSDataAccess;
import oracle.sysman.provision.dlib.storage.plugins.URLDataAccess;

/**
 * This class is a wrapper for a database data source. It adapts basic
 * connection and transaction management for library processing.
 * 
 */
public class StorageDataSource extends BaseDataSource {

	// object classes
	InsertBase64Data m_insertBase64Data;
	/**
	 * One helper per operation group, all package-visible; every one is set in the constructor and
	 * never replaced.
	 */
	GetAllFileSets m_getAllFileSets;
	RetrieveBase64Data m_retrieveBase64Data;
	StoreBase64Data m_storeBase64Data;
	CreateFileSet m_createFileSet;
	CreateBase64FileEntry m_createBase64FileEntry;
	DeleteFileSet m_deleteFileSet;
	GetStoragePlugin m_getStoragePlugin;
	GetAllBase64FileEntries m_getAllBase64FileEntries;
	GetFileSetInfo m_getFileSetInfo;
	UpdateArchiveStatus m_updateArchiveStatus;
	GetArchiveQueue m_getArchiveQueue;
	SaveArchive m_saveArchive;
	NFSDataAccess m_nfsDataAccess;
	NetAppDataAccess m_netappDataAccess;
	URLDataAccess m_urlDataAccess;
	BlobDataAccess m_blobDataAccess;
	OMSDataAccess m_omsDataAccess;


	// constructors
	public StorageDataSource() {
		// Helpers are created eagerly, so no method needs a null check and no helper is built per
		// call.
		this.m_insertBase64Data = new InsertBase64Data();
		this.m_getAllFileSets = new GetAllFileSets();
		this.m_retrieveBase64Data = new RetrieveBase64Data();
		this.m_storeBase64Data = new StoreBase64Data();
		this.m_createFileSet = new CreateFileSet();
		this.m_createBase64FileEntry = new CreateBase64FileEntry();
		this.m_deleteFileSet = new DeleteFileSet();
		this.m_getStoragePlugin = new GetStoragePlugin();
		this.m_getAllBase64FileEntries = new GetAllBase64FileEntries();
		this.m_getFileSetInfo = new GetFileSetInfo();
		this.m_updateArchiveStatus = new UpdateArchiveStatus();
		this.m_getArchiveQueue = new GetArchiveQueue();
		this.m_saveArchive = new SaveArchive();
		this.m_nfsDataAccess = new NFSDataAccess();
		this.m_netappDataAccess = new NetAppDataAccess();
		this.m_urlDataAccess = new URLDataAccess();
		this.m_blobDataAccess = new BlobDataAccess();
		this.m_omsDataAccess = new OMSDataAccess();
	}


	// Data Access
	/**
	 * Get a data stream containing a base64 representation of data
	 * 
	 */
	public Base64DataInputStream retrieveBase64Data(String data_guid)
			throws SQLException, IOException {
		// Reads on the current connection; the returned stream yields the base64 form of the data
		// stored under data_guid.
		return m_retrieveBase64Data.retrieveBase64Data(getConnection(), data_guid);
	}


	/**
	 * store from input stream into b64 pieces.
	 * 
	 * @throws SQLException
	 * @throws IOException
	 */
	public void storeBase64Data(InputStream in) throws SQLException, IOException {
		// Passes this so the helper can create records and commit through this data source while
		// it reads the stream.
		m_storeBase64Data.storeBase64Data(this, in);
	}


	/**
	 * Create a record corresponding to a new FileSet.
	 * 
	 * @param store
	 *            The library plugin that implements the library storage API.
	 * @return guid Returns the GUID that identifies the new "virtual" file set.
	 */
	public String createFileSet(StoragePlugin store) throws SQLException {
		// Registers a file set for the given plugin and returns its new GUID, which later file
		// entry calls take as fileSetGUID.
		return m_createFileSet.createFileSet(this, store);
	}


	/**
	 * Create a record corresponding to a new FileEntry (i.e. a file) from the
	 * given input stream, stored as base64 data.
	 */
	public Base64DataOutputStream createBase64FileEntry(String fileSetGUID,
			String path, InputStream in, String contentType) throws SQLException,
			IOException {
		// Stores the stream as base64 data under the given file set and path, and returns the
		// helper's output stream.
		return m_createBase64FileEntry.createFileEntry(this, fileSetGUID, path, in,
				contentType);
	}


	public void deleteFileSet(String fileSetGUID) throws SQLException {
		// Forwards to the delete helper with this data source, which supplies the connection and
		// transaction.
		m_deleteFileSet.deleteFileSet(this, fileSetGUID);
	}


	/**
	 * Creates a new base64 data record and returns the GUID.
	 * 
	 * @throws SQLException
	 */
	public String createBase64Data() throws SQLException {
		// This overload lets the helper pick the GUID and returns it; the overload taking a GUID
		// below uses the caller's value instead.
		return m_insertBase64Data.createBase64Data(this);
	}


	/**
	 * Returns all File Sets belonging to given storage plugin
	 */
	public <T extends FileSet> Iterable<T> getAllFileSets(StoragePlugin<T> store) throws SQLException {
		// The element type T comes from the plugin's type parameter, so each plugin gets back its
		// own FileSet subtype.
		return m_getAllFileSets.getAllFileSets(getConnection(), store);
	}


	/**
	 * Returns the guid of the given storage plugin
	 */
	public String getStoragePluginGUID(StoragePlugin store) throws SQLException {
		return m_getStoragePlugin.getStoragePluginGUID(this, store);
	}


	public HashMap<String, FileEntry> getAllBase64FileEntries(String guid) throws SQLException {
		// Returns a map from entry key to FileEntry for the base64 entries under the given GUID.
		return m_getAllBase64FileEntries.getAllBase64FileEntries(getConnection(),
				guid);
	}


	/**
	 * Returns the FileSetInfo object for the given fileSetGUID
	 */
	public FileSetInfo getFileSetInfo(String fsGUID) throws SQLException {
		return m_getFileSetInfo.getFileSetInfo(getConnection(), fsGUID);
	}


	/**
	 * ARCHIVE/ QUEUE METHODS
	 */

	public void setArchiveStatus(String guid, LibraryArchiveRecord.Status status) throws SQLException {
		// Writes the new queue status for the archive record with this GUID through this data
		// source.
		m_updateArchiveStatus.setArchiveStatus(this, guid, status);
	}


	public int getArchiveQueueSize() throws SQLException {
		// The queue size, the status lists, dependents, upload checks and archive info below are
		// all read on the current connection by the same queue helper.
		return m_getArchiveQueue.getQueueSize(getConnection());
	}


	public Iterable<LibraryArchiveRecord> getLibraryArchives(LibraryArchiveRecord.Status s) throws SQLException {
		return m_getArchiveQueue.getArchiveQueue(getConnection(), s);
	}


	public List<LibraryArchiveRecord> getDependentArchives(LibraryArchiveRecord record) throws SQLException, MalformedURNException {
		// Can fail with MalformedURNException as well as SQLException, since dependencies are kept
		// as URN text.
		return m_getArchiveQueue.getDependentArchives(getConnection(), record);
	}


	public boolean isArchiveUploaded(URN urn) throws SQLException {
		return m_getArchiveQueue.isArchiveUploaded(getConnection(), urn);
	}


	public LibraryArchiveRecord getArchiveInfo(URN urn) throws SQLException {
		return m_getArchiveQueue.getArchiveInfo(getConnection(), urn);
	}


	public String storeArchive(LibraryArchive ar) throws SQLException, IOException, LibraryException {
		// Copies the archive file into a new default file set, inserts its record, commits, and
		// returns the archive GUID.
		return m_saveArchive.storeArchive(this, ar);
	}


	/**
	 * QUEUE or ARCHIVE METHODS
	 */
	public String storeArchiveRecord(LibraryArchive ar, String dataGUID, long checksum, String digest, long size) throws SQLException, IOException {
		// For archives whose data is already stored: writes only the record from the given data
		// GUID, checksum, digest string and size, then commits.
		return m_saveArchive.insertArchiveRecord(this, ar, dataGUID, checksum, digest, size);
	}


	public void removeArchive(URN urn) throws SQLException {
		// Deletes the archive rows matching the URN's namespace, name and version, then commits.
		m_saveArchive.removeArchive(this, urn);
	}


	public void storeArchiveDependency(String refererGuid, URN referer, URN referee) throws SQLException {
		// Adds one dependency row from the referer archive to the referee URN and commits it.
		m_saveArchive.storeArchiveDependency(this, refererGuid, referer, referee);
	}


	/**
	 * DATA STORE METHODS
	 */
	public void createBase64Data(String guid) throws SQLException {
		// Creates the base64 data record under a GUID chosen by the caller; insertBase64Chunk and
		// updateBase64Data then fill in and finish the same GUID.
		m_insertBase64Data.createBase64Data(this, guid);
	}


	public void insertBase64Chunk(String guid, int chunk, ArrayList<String> data) throws SQLException {
		// The chunk number orders the pieces of one data record, and data holds that chunk's
		// lines.
		m_insertBase64Data.insertBase64Chunk(this, guid, chunk, data);
	}


	public void updateBase64Data(String guid, long crc32, String digest, long filesize) throws SQLException {
		// Records the final CRC32, digest string and file size for the data once its chunks are
		// written.
		m_insertBase64Data.updateBase64Data(this, guid, crc32, digest, filesize);
	}


	/**
	 * PLUGINS, paths, etc METHODS
	 */

	public HashMap<String, StoragePlugin<?>> getStoragePlugins() throws SQLException {
		// Map of storage plugins, keyed as the plugin helper builds it.
		return m_getStoragePlugin.getStoragePlugins(getConnection());
	}


	public String getPluginName(String fileSetGUID) throws SQLException {
		// Looks up the name of the plugin that owns the given file set.
		return m_getStoragePlugin.getPluginName(getConnection(), fileSetGUID);
	}


	public void addNFSFile(String fileSetGUID, String file, String archivePath, String contentType) throws SQLException {
		m_nfsDataAccess.addNFSFile(this, fileSetGUID, file, archivePath, contentType);
	}


	public void addNFSDirectory(String fileSetGUID, String path, String archivePath, boolean recursive, String includes, String excludes, String contentType) throws SQLException {
		// Registers a directory for the file set; recursive, includes and excludes are passed
		// through unchanged to the NFS helper.
		m_nfsDataAccess.addNFSDirectory(this, fileSetGUID, path, archivePath, recursive, includes, excludes, contentType);
	}


	public void addNetAppEntry(String fileSetGUID, String volumeName, String path, String contentType) throws SQLException {
		m_netappDataAccess.addNetAppEntry(this, fileSetGUID, volumeName, path, contentType);
	}


	public void addURLEntry(String guid, String url, String contentType) throws SQLException {
		m_urlDataAccess.addURLEntry(this, guid, url, contentType);
	}


	public HashMap<String, FileEntry> getURLFileEntries(String guid) throws SQLException {
		return m_urlDataAccess.getURLFileEntries(getConnection(), guid);
	}


	public Iterable<NFSPath> getNFSPaths(String guid) throws SQLException {
		return m_nfsDataAccess.getNFSPaths(getConnection(), guid);
	}


	public HashMap<String, HashMap<String, FileEntry>> getNetAppFileEntriesByVolume(
			String guid) throws SQLException {
		// Groups NetApp file entries by volume name; the flat variant below returns one map for
		// the whole file set.
		return m_netappDataAccess.getNetAppFileEntriesByVolume(getConnection(),
				guid);
	}


	public HashMap<String, FileEntry> getNetAppFileEntries(String guid) throws SQLException {
		return m_netappDataAccess.getNetAppFileEntries(getConnection(), guid);
	}


	public void addOMSEntry(String guid, int size, int position, String path, String contentType, byte[] digest, long checksum) throws SQLException {
		// Unlike most writes here, this passes only the connection, so the helper gets no access
		// to this data source's commit or rollback.
		m_omsDataAccess.addOMSEntry(getConnection(), guid, size, position, path,
				contentType, digest, checksum);
	}


	public ArrayList<String> getOMSGlobalDirectories() throws SQLException {
		return m_omsDataAccess.getOMSGlobalDirectories(getConnection());
	}


	public void addOMSFileSet(String filesetGuid, String groupGuid, String path) throws SQLException {
		// Passes this, so the OMS helper can use this data source's connection and transaction for
		// the new file set row.
		m_omsDataAccess.addOMSFileSet(this, filesetGuid, groupGuid, path);
	}


	public HashMap<String, FileEntry> getOMSFileEntries(String guid) throws SQLException {
		return m_omsDataAccess.getOMSFileEntries(getConnection(), guid);
	}


	public String getOMSFileSetPath(String guid) throws SQLException {
		return m_omsDataAccess.getOMSFileSetPath(getConnection(), guid);
	}


	public String getDefaultStoragePluginName() throws SQLException {
		// Name of the plugin used when no other is chosen, read on the current connection.
		return m_getStoragePlugin.getDefaultStoragePluginName(getConnection());
	}


	public HashMap<String, FileEntry> getAllBlobFileEntries(String guid) throws SQLException {
		return m_blobDataAccess.getAllBlobFileEntries(getConnection(), guid);
	}


	public FileEntry createBlobFileEntry(String guid, long offset, String path, InputStream in, String contentType) throws IOException, SQLException, LibraryException {
		// Writes the stream into the blob under guid at the given offset and returns the FileEntry
		// that describes it.
		return m_blobDataAccess.createBlobFileEntry(this, guid, offset, path, in,
				contentType);
	}


	public InputStream retrieveBlobData(String guid, long offset, long size) throws SQLException {
		// Returns size bytes of the blob stored under guid, starting at offset.
		return m_blobDataAccess.retrieveBlobData(getConnection(), guid, offset,
				size);
	}


	public void createBlobData(String guid) throws SQLException {
		// Creates the blob data record on the bare connection, with no access to this data
		// source's commit or rollback.
		m_blobDataAccess.createBlobData(getConnection(), guid);
	}


	public void deleteBase64Data(String guid) throws SQLException {
		// Removes the base64 data for guid through the same helper that stores it, passing this
		// for the connection and transaction.
		m_storeBase64Data.deleteBase64Data(this, guid);
	}
}
