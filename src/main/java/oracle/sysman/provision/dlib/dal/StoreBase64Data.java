/*
 * Copies an input stream into Base64 data storage and deletes stored data by GUID from
 * mgmt_dlib_base64_data. storeBase64Data gets a Base64DataOutputStream built on the data source
 * from getOutputStream, then stream copies the source into it and closes both. An IOException
 * during the copy rolls the data source back and is rethrown wrapped in DALException.
 */
package oracle.sysman.provision.dlib.dal;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sysman.provision.util.JavaUtils;

public class StoreBase64Data extends DataAccessObject
{

  void storeBase64Data(BaseDataSource dataSource,
                       InputStream is) throws SQLException
  {
    PreparedStatement stmt = null;
    try
    {
      Base64DataOutputStream b64Output = getOutputStream(dataSource);
      stream(b64Output, is);
    }  catch (IOException e) {
      dataSource.rollback();
      throw new DALException(e);
    } 
    finally
    {
      closeStatement(stmt);
    }
  }

  /**
   * Closes the destination before the source. Both are closed even if the copy throws.
   */
  void stream(Base64DataOutputStream dest,
              InputStream source) throws IOException
  {
    try
    {
      try
      {
        JavaUtils.writeStream(source, dest);
      }
      finally
      {
        dest.close();
      }
    }
    finally
    {
      source.close();
    }
  } 
 
  /**
   * A NoSuchAlgorithmException from constructing the stream is rethrown wrapped in DALException,
   * so callers never handle that checked exception.
   */
  public Base64DataOutputStream getOutputStream(BaseDataSource dataSource) throws SQLException {
    try  {
        return new Base64DataOutputStream(dataSource);
    } catch (NoSuchAlgorithmException ex) {
      throw new DALException(ex); 
    }     
  }
  
  
  void deleteBase64Data(BaseDataSource ds, 
                        String guid) throws SQLException 
  { 
    PreparedStatement stmt = null;
    try
    {
      stmt = ds.getConnection().prepareStatement("delete from mgmt_dlib_base64_data where data_guid = :1");
      stmt.setString(1, guid);
      stmt.executeUpdate();
      // Commits right after the delete; an SQLException propagates unchanged, and the statement is
      // closed in either case.
      ds.commit(); 
    }   catch(SQLException ex)  {
      throw ex;
    } finally 
    {
      closeStatement(stmt);
    }
  }
     

  
}
