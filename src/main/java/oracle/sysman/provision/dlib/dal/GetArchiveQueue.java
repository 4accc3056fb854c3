/*
 * Reads the archive table: the queue in processing order, optionally by status, the archives an
 * archive depends on, the count of NEW archives, and single archive lookups by URN. Dependency
 * lookups reuse the single archive lookup for each referenced URN, and the upload check is built
 * on that same lookup.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.provision.common.MalformedURNException;
import oracle.sysman.provision.common.URN;
import oracle.sysman.provision.dlib.archive.LibraryArchiveRecord;

public class GetArchiveQueue extends DataAccessObject
{
   /**
    * A null status returns archives of all statuses; both forms sort by category number, sequence
    * number, namespace, name and filename.
    */
   public Iterable<LibraryArchiveRecord> getArchiveQueue(final Connection conn, LibraryArchiveRecord.Status status) throws SQLException
   {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      ArrayList<LibraryArchiveRecord> list = new ArrayList<LibraryArchiveRecord>();

      try {

         if (status != null) {
            stmt = conn.prepareStatement("select archive_guid, filename, name, namespace, version, category , seqnum , file_size, "
                  + "digest, checksum, status, data_guid from mgmt_dlib_archives " + "where status = :1 "
                  + "order by catnum, seqnum, namespace, name, filename asc");
            // Status is stored as the enum constant's name.
            stmt.setString(1, status.name());
         }
         else {
            stmt = conn.prepareStatement("select archive_guid, filename, name, namespace, version, category , seqnum, file_size, "
                  + "digest, checksum, status, data_guid from mgmt_dlib_archives " + "order by catnum, seqnum, namespace, name, filename asc");
         }
         rs = stmt.executeQuery();

         while (rs.next()) {
            list.add(new LibraryArchiveRecord(rs));
         }
         return list;

      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }

   /**
    * Each dependency URN is resolved with getArchiveInfo, so a dependency with no archive row adds
    * null to the list.
    */
   public List<LibraryArchiveRecord> getDependentArchives(final Connection conn, LibraryArchiveRecord record) throws SQLException,
         MalformedURNException
   {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      ArrayList<LibraryArchiveRecord> list = new ArrayList<LibraryArchiveRecord>();

      try {

         stmt = conn.prepareStatement("select referee_urn from mgmt_dlib_archive_dependencies  " + "where referer_urn = :1");
         stmt.setString(1, record.getURNString());

         rs = stmt.executeQuery();

         while (rs.next()) {
            // A URN text that cannot be parsed raises MalformedURNException, which is rethrown.
            list.add(getArchiveInfo(conn, URN.valueOf(rs.getString("REFEREE_URN"))));
         }
         return list;

      } catch (SQLException ex) {
         throw ex;
      } catch (MalformedURNException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }
   }

   public int getQueueSize(final Connection conn) throws SQLException
   {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      try {

         // Only archives with status NEW are counted.
         stmt = conn.prepareStatement("select count(*) from mgmt_dlib_archives " + "where status = 'NEW'");

         rs = stmt.executeQuery();

         // A count query always yields one row; the zero return is just a guard.
         if (!rs.next())
            return 0;

         return rs.getInt(1);

      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }

   /**
    * True only when the archive exists and its status is UPLOAD_SUCCEEDED.
    */
   public boolean isArchiveUploaded(final Connection conn, URN urn) throws SQLException
   {
      LibraryArchiveRecord rec = getArchiveInfo(conn, urn);
      if ((rec != null) && rec.getStatus() != null && rec.getStatus().equals(LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED))
         return true;
      return false;
   }

   public LibraryArchiveRecord getArchiveInfo(Connection conn, URN urn) throws SQLException
   {

      PreparedStatement stmt = null;
      ResultSet rs = null;

      try {
         // Without a version the newest version is picked: the inner query sorts by version
         // descending and the outer rownum = 1 takes its first row, so versions 1, 2 and 3 give 3.
         if (urn.getVersion() == null) {

            stmt = conn
                  .prepareStatement("select archive_guid, filename, name, namespace, version, category , seqnum , file_size, digest, "
                        + "checksum, status, data_guid from  ( select rownum, a.* from mgmt_dlib_archives a "
                        + "   where a.namespace = :1 " + "   and a.name = :2 " + "   order by a.version desc ) " + " where rownum = 1");
            stmt.setString(1, urn.getNameSpace().toString());
            stmt.setString(2, urn.getName().toString());

         }
         else {

            stmt = conn.prepareStatement("select archive_guid, filename, name, namespace, version, category , seqnum , "
                  + "file_size, digest, checksum, status, data_guid" + " from mgmt_dlib_archives " + " where namespace = :1 "
                  + " and name = :2 " + " and version = :3");
            stmt.setString(1, urn.getNameSpace().toString());
            stmt.setString(2, urn.getName().toString());
            // The version is non-null on this branch, so it is bound as an int.
            stmt.setInt(3, urn.getVersion());

         }

         rs = stmt.executeQuery();

         // No matching archive gives null.
         if (!rs.next())
            return null;

         return new LibraryArchiveRecord(rs);

      } catch (SQLException ex) {
         throw ex;
      } finally {
         closeStatement(stmt);
         closeResultSet(rs);

      }

   }
}
