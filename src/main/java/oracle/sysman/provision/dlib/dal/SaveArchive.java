/*
 * Stores library archives in the repository. storeArchive copies the archive file into a new
 * default file set, then inserts a MGMT_DLIB_ARCHIVES row with that file set's GUID and the stored
 * entry's checksum, digest and size. It returns a fresh archive GUID, which storeArchiveDependency
 * takes as the referer key for a URN-to-URN link. removeArchive deletes archive rows by namespace,
 * name and version. Each method commits its own statement before returning.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.archive.LibraryArchive;
import oracle.sysman.provision.dlib.impl.LibraryDepotImpl;
import oracle.sysman.provision.dlib.storage.FileEntry;
import oracle.sysman.provision.dlib.storage.WritableFileSet;

/**
 * This class provides methods for storing library archives, their records and
 * dependencies in the repository.
 *
 */
public class SaveArchive extends DataAccessObject {

    /**
     * The file is added under its base name, and that same name is used to look the entry back up,
     * so the entry's checksum, digest and size describe the stored copy. The file set is closed in
     * finally even if the add fails; its GUID and the entry values are read after closing.
     */
    String storeArchive(BaseDataSource dataSource, LibraryArchive ar) throws SQLException, IOException, LibraryException {
        WritableFileSet wfs = LibraryDepotImpl.instance().getStorageManager().createDefaultFileSet();
        FileEntry fe;
        try {
            wfs.addFileEntry(ar.getFile(), ar.getFile().getName());
            fe = wfs.getFileEntry(ar.getFile().getName());
        } finally {
            wfs.close();
        }
        return insertArchiveRecord(dataSource, ar, wfs.getGUID(), fe.getCheckSum(), fe.getDigest(), fe.getSize());
    }

    
    /**
     * Converts the digest bytes with the inherited toString helper, then delegates to the String
     * overload so both paths insert identically.
     */
    String insertArchiveRecord(BaseDataSource dataSource, LibraryArchive ar, String dataGUID, long checksum, byte[] digest, long filesize) throws SQLException {
        return insertArchiveRecord(dataSource, ar, dataGUID, checksum, toString(digest), filesize);
    }

    
    String insertArchiveRecord(BaseDataSource dataSource, LibraryArchive ar, String dataGUID, long checksum, String digest, long filesize) throws SQLException {
        PreparedStatement stmt = null;
        try {
            // The archive GUID comes from the depot's storage data source, not from the dataSource
            // parameter, and is returned as the row's key.
            String aGUID = LibraryDepotImpl.instance().getStorageDataSource().getSysGUID();
            // The :n placeholders are bound by position, so the order of the setter calls below
            // must match this column list one for one.
            stmt = dataSource.getConnection().prepareStatement(
                            "INSERT INTO MGMT_DLIB_ARCHIVES " +
                            "  (ARCHIVE_GUID, DATA_GUID, FILENAME, NAME, " +
                            "   NAMESPACE, VERSION, CATEGORY, APPLICATION, " +
                            "  DIGEST, CHECKSUM, FILE_SIZE, " +
                            "  DISPLAY_NAME, DISPLAY_NAME_ID, DISPLAY_NAME_RES, " +
                            "   DESCRIPTION, DESCRIPTION_ID, DESCRIPTION_RES , SEQNUM) " +
                            "  VALUES ( :1, :2, :3, :4, " +
                            "   :5, :6, :7, :8, " +
                            "   :9, :10, :11, " +
                            "   :12, :13, :14, " +
                            "  :15, :16, :17 , :18) ");
            
            stmt.setString(1, aGUID);
            stmt.setString(2, dataGUID);
            // FILENAME holds only the base name, the same key used for the file-set entry in
            // storeArchive.
            stmt.setString(3, ar.getFile().getName());
            stmt.setString(4, ar.getDescriptor().getName());
            stmt.setString(5, ar.getDescriptor().getNamespace());
            stmt.setInt(6, ar.getDescriptor().getVersion());
            stmt.setString(7, ar.getDescriptor().getCategory());
            stmt.setString(8, ar.getDescriptor().getApplication());
            stmt.setString(9, digest);
            stmt.setLong(10, checksum);
            stmt.setLong(11, filesize);
            stmt.setString(12, ar.getDescriptor().getDisplayName());
            stmt.setString(13, ar.getDescriptor().getDisplayNameID());
            stmt.setString(14, ar.getDescriptor().getDisplayNameResource());
            stmt.setString(15, ar.getDescriptor().getDescription());
            stmt.setString(16, ar.getDescriptor().getDescriptionID());
            stmt.setString(17, ar.getDescriptor().getDescriptionResource());
            stmt.setInt(18, ar.getDescriptor().getSequence());
            stmt.executeUpdate();
            // Committing here makes each archive row durable on its own; on failure the rollback
            // below discards the partial insert before the exception is rethrown.
            dataSource.commit();
            return aGUID;
        } catch (SQLException ex) {
            dataSource.rollback();
            throw(ex);
        } finally {
            closeStatement(stmt);
        }
    }



    /**
     * referer_guid is meant to be the GUID returned by insertArchiveRecord; both URNs are stored
     * as their toString forms.
     */
    void storeArchiveDependency(BaseDataSource dataSource, String referer_guid, URN referer, URN referee) throws SQLException {
        PreparedStatement stmt = null;
        try {
            stmt = dataSource.getConnection().prepareStatement(
                            "INSERT INTO MGMT_DLIB_ARCHIVE_DEPENDENCIES " +
                            "  (REFERER_GUID, REFERER_URN, REFEREE_URN)  " +
                            "  VALUES ( :1, :2, :3 )");
            stmt.setString(1, referer_guid);
            stmt.setString(2, referer.toString());
            stmt.setString(3, referee.toString());
            stmt.executeUpdate();
            dataSource.commit();
        } catch (SQLException ex) {
            dataSource.rollback();
            throw(ex);
        } finally {
            closeStatement(stmt);
        }
    }


    public void removeArchive(BaseDataSource ds, URN urn) throws SQLException {
        PreparedStatement stmt = null;
        try {
            // Matches the NAMESPACE, NAME and VERSION columns written by insertArchiveRecord;
            // every matching row is deleted, and no match deletes nothing without error.
            stmt = ds.getConnection().prepareStatement("delete from mgmt_dlib_archives where namespace = :1 and name = :2 and version = :3");
            stmt.setString(1, urn.getNameSpace().toString());
            stmt.setString(2, urn.getName().toString());
            stmt.setInt(3, urn.getVersion());
            stmt.executeUpdate();
            ds.commit();
        } catch (SQLException ex) {
            // Rethrown unchanged; the finally block still closes the statement.
            throw(ex);
        } finally {
            closeStatement(stmt);
        }
    }
    
}
