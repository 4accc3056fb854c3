/*
 * Changes an archive's status in mgmt_dlib_archives while holding a row lock. setArchiveStatus
 * locks the row, reads the stored status, and rejects a request that would leave the status
 * unchanged. It then updates the row and commits only if a row was changed. The three setX methods
 * call it with one fixed status each.
 */
package oracle.sysman.provision.dlib.dal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.provision.dlib.archive.LibraryArchiveRecord;

public class UpdateArchiveStatus extends DataAccessObject
{

  public void setArchiveStatus(BaseDataSource dataSource,
                               String archiveGuid,
                               LibraryArchiveRecord.Status status) throws SQLException
  {
    Connection conn = dataSource.getConnection();
    PreparedStatement query = null;
    PreparedStatement update = null;
    ResultSet rs = null;
    try
    {
      // FOR UPDATE NOWAIT locks the row until commit or rollback, and it fails at once instead of
      // waiting if another session holds the lock.
      query = conn.prepareStatement("select status from mgmt_dlib_archives where archive_guid = :1 for update nowait");
      query.setString(1, archiveGuid);
      rs = query.executeQuery();
      // No row means no archive has this guid, and nothing is updated.
      if (!rs.next())
      {
        throw new SQLException("unable to lock record for update !");
      }
      
      // valueOf throws IllegalArgumentException if the stored text is not the name of a Status
      // constant.
      LibraryArchiveRecord.Status current =  LibraryArchiveRecord.Status.valueOf(rs.getString(1));
      // A compareTo result of zero means the same constant, so setting UPLOADING on an archive
      // that is already UPLOADING throws instead of rewriting the row.
      if (status.compareTo(current) == 0) {
         throw new SQLException("status is already " + current);
      }
      update = conn.prepareStatement("update mgmt_dlib_archives set status = :1 where archive_guid = :2");
      update.setString(1, status.name());
      update.setString(2, archiveGuid);
      int i = update.executeUpdate();
      // The commit also releases the lock taken by the select. No rollback happens in this method,
      // so after an exception the lock lasts until the caller ends the transaction.
      if (i > 0) 
      {
        dataSource.commit();
      }
      else 
      {
        throw new SQLException("unable to update mgmt_dlib_archives"); 
      }
    } catch (SQLException ex) 
    {
      throw ex;
    } finally 
    { 
      closeStatement(update);
      closeStatement(query);
      closeResultSet(rs);
    }
  }

  public void setUploading(BaseDataSource dataSource,
                           String archiveGuid) throws SQLException
  {
    setArchiveStatus(dataSource, archiveGuid, LibraryArchiveRecord.Status.UPLOADING);
  }

  public void setUploadSucceeded(BaseDataSource dataSource,
                                 String archiveGuid) throws SQLException
  {
    setArchiveStatus(dataSource, archiveGuid, LibraryArchiveRecord.Status.UPLOAD_SUCCEEDED);
  }

  public void setUploadFailed(BaseDataSource dataSource,
                              String archiveGuid) throws SQLException
  {
    setArchiveStatus(dataSource, archiveGuid, LibraryArchiveRecord.Status.UPLOAD_FAILED);
  }
}
