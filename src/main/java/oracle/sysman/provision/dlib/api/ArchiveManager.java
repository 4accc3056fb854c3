package oracle.sysman.provision.dlib.api;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.dlib.archive.LibraryArchiveRecord;

/**
 * Supports the management of library archives in a repository.
 * 
 */
public interface ArchiveManager
{

  /**
   * Check if a given archive is "uploaded" (imported) in the repository. Archives can be uploaded with the
   * {@link #loadArchive(File, boolean) loadArchive} API.
   * 
   * @param urn the URN of the archive to check for in the library.
   * @return true if the archive is uploaded, false otherwise.
   * @throws MalformedURNException if <code>urn</code> is not a valid URN, as specified by
   *           {@link oracle.sysman.provision.common.URN#valueOf(String) URN.valueOf}.
   * @throws SQLException if an error occurred with database operations.
   */
  public boolean isArchiveUploaded(String urn) throws MalformedURNException, SQLException;

  /**
   * Check if a given archive is "uploaded" (imported) in the repository. Archives can be uploaded with the
   * {@link #loadArchive(File, boolean) loadArchive} API.
   * 
   * @param namespace Namespace of the archive to check for.
   * @param canonicalName Canonical name of the archive to check for.
   * @param revision Revision number of the archive to check for.
   * @return true if the archive is uploaded, false otherwise.
   * @throws SQLException if an error occurred with database operations.
   */
  public boolean isArchiveUploaded(NameSpace namespace, CanonicalName canonicalName, int revision) throws SQLException;

  /**
   * Check if a given archive is "uploaded" (imported) in the repository. Archives can be uploaded with the
   * {@link #loadArchive(File, boolean) loadArchive} API.
   * 
   * @param archiveFile the .zip file containing the archive to search for in the library
   * @return true if the archive is uploaded, false otherwise.
   * @throws IOException If an error occurred during the opening of the archive file for reading.
   * @throws SQLException if an error occurred with database operations.
   * @throws MalformedURNException if any entries within the archive have names that are malformed URNs.
   */
  public boolean isArchiveUploaded(File archiveFile) throws IOException, SQLException, MalformedURNException;

  /**
   * Get details about an archive, by its URN.
   * 
   * @param urn the URN of the archive to get information about.
   * @return the stored record about this archive.
   * 
   * @see LibraryArchiveRecord
   * 
   * @throws MalformedURNException if <code>urn</code> is not a valid URN, as specified by
   *           {@link oracle.sysman.provision.common.URN#valueOf(String) URN.valueOf}.
   * @throws SQLException if an error occurred with database operations.
   */
  public LibraryArchiveRecord getArchiveInfo(String urn) throws MalformedURNException, SQLException;

  /**
   * Get details about an archive, from the specified archive file.
   * 
   * @param archiveFile the .zip file containing the archive that the caller wants information about from this
   *          repository.
   * @return the stored record about this archive.
   * 
   * @see LibraryArchiveRecord
   * 
   * @throws IOException If an error occurred during the opening of the archive file for reading.
   * @throws SQLException if an error occurred with database operations.
   * @throws MalformedURNException if any entries within the archive have names that are malformed URNs.
   */
  public LibraryArchiveRecord getArchiveInfo(File archiveFile) throws IOException, SQLException,
      MalformedURNException;

  /**
   * Get the library archives uploaded (imported) in the repository that have a specific status.
   * 
   * Archives can be uploaded with the {@link #loadArchive(File, boolean) loadArchive} API.
   * 
   * @param status the status to filter the list to. Can be set to null, in which case the list will include all library
   *          archives regardless of status.
   * @return an iterator over the archive uploaded in the repository
   * @throws SQLException if an error occurred with database operations.
   * 
   * @see LibraryArchiveRecord
   */
  public Iterable<LibraryArchiveRecord> getLibraryArchives(oracle.sysman.provision.dlib.archive.LibraryArchiveRecord.Status status) throws SQLException;

  /**
   * Upload (import) an Archive File into this Repository.
   * 
   * @param archiveFile the .zip file containing the archive to insert into the library
   * 
   * @param overwrite true if the archive can be overwritten if it has already been loaded, otherwise false will cause
   *          the method to fail if the archive is already loaded.
   * 
   * @throws IOException If an error occurred during the opening of the archive file for reading.
   * @throws SQLException if an error occurred with database operations during the uploading or extracting of content
   *           from the archive.
   * 
   * @throws LibraryException if the archive file already exists in the repository and <code>overwrite</code> is not
   *           set to true, or if the archive contains two entries with the same version and namespace/canonical name
   *           combination
   */
  public void loadArchive(File archiveFile, boolean overwrite) throws IOException, SQLException, LibraryException,
      MalformedURNException;

  /**
   * Upload (import) a Provisioning archive into this Repository.
   * 
   * The .zip archive file is processed, and upon successful execution would persist the entries in the Repository.
   * 
   * @param archive the .zip file containing the archive to insert into the library
   * @param overwrite true if the archive can be overwritten if it has already been loaded, otherwise false will cause
   *          the method to fail if the archive is already loaded.
   * @param out the print stream for logging and messages that are generated; can't be null.
   * @throws IOException if an error occurred during the opening of the archive file for reading.
   * @throws SQLException if an error occurred with database operations during the uploading or extracting of content
   *           from the archive.
   * @throws LibraryException when an archive with the same namespace, canonical name, and revision already exists in
   *           the repository, or when it contains two entries with the same version and namespace/canonical name combo.
   * @throws MalformedURNException if any entries within the archive have names that are malformed URNs.
   */
  public void loadArchive(File archive, boolean overwrite, PrintStream out) throws IOException, SQLException,
      LibraryException, MalformedURNException;

  /**
   * Upload (reimport) a Provisioning archive into this Repository.
   * <p>
   * The .zip archive file is processed, and archive contents are re-imported in to the Repository (silently overwriting
   * or inserting contents as needed)
   * </p>
   * 
   * @param urn URN of the archived file whose contents are to be overwritten in the Repository
   * @throws IOException If an error occurred during the opening of the archive file for reading.
   * @throws SQLException if an error occurred with database operations during the uploading or extracting of content
   *           from the archive.
   * @throws MalformedURNException If the passed in string is not a valid URN, as specified by
   *           {@link oracle.sysman.provision.common.URN#valueOf(String) URN.valueOf}
   * @throws LibraryException if the archive could not be reloaded
   */
  public void reloadArchive(String urn) throws IOException, SQLException, MalformedURNException, LibraryException;

  /**
   * Remove an archive from this Library repository.
   * 
   * @param urn the URN of the archive that should be removed.
   * @throws SQLException if an error occurred with database operations.
   * @throws MalformedURNException if <code>urn</code> is not a valid URN, as specified by
   *           {@link oracle.sysman.provision.common.URN#valueOf(String) URN.valueOf}
   */
  public void removeArchive(String urn) throws SQLException, MalformedURNException;

  /**
   * Export specific entity revisions to an archive file.
   * 
   * @param revisions the entity revisions that should be added to the archive.
   * @param archiveFile the path of the file that should be written to.
   * @param exportLibraryItems true if "used" library items should be included in the archive, false if only the entity
   *          revisions in the library should be added.
   * @param out the print stream for logging and messages that are generated; can't be null
   * 
   * @throws LibraryException if the export fails
   * @throws SQLException if an error occurred with database operations.
   * @throws IOException if the archive file could not be written
   * @throws MalformedURNException if an entity revision has a malformed URN
   */
  public void exportEntityRevisionsToArchive(List<LibraryEntityRevision> revisions, File archiveFile,
      boolean exportLibraryItems, PrintStream out) throws LibraryException, IOException, SQLException,
      MalformedURNException;

}
