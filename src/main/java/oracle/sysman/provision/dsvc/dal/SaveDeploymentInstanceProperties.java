/*
 * Saves a deployment instance's properties through LibraryAccessUtil, commits the caller's
 * connection, and returns the GUID from that save. It returns null when the instance has no
 * property folder or no properties.
 */
package oracle.sysman.provision.dsvc.dal;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.bind.JAXBException;

import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class SaveDeploymentInstanceProperties
{
  public String saveDeploymentInstanceProperties(Connection c, DeploymentInstanceImpl impl)
    throws SQLException
  {
    PreparedStatement stmt = null;
    
    try
    {
      String dguid = null;
      
      if( impl.getConfigurationPropertyFolder() != null )
      {
        if( impl.getDeploymentInstanceProperties() != null )
        {
          dguid = LibraryAccessUtil.saveDepInstProperties(impl.getInternalGUID(),
              impl.getDeploymentInstanceProperties(), impl.getConfigPropGUID());
        }
      }
      
      // This commit runs even when nothing was saved.
      c.commit();
      
      return dguid;
    }
    catch (SQLException e)
    {
      DepSvcDataSource.performRollback(c, e);
      throw e;
    }
    catch (IOException e)
    {
      // IO and JAXB failures roll back the connection and are rethrown wrapped in DALException.
      DepSvcDataSource.performRollback(c, e);
      throw new DALException(e);
    }
    catch (JAXBException e)
    {
      DepSvcDataSource.performRollback(c, e);
      throw new DALException(e);
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }
}
