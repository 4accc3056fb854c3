/*
 * Base model that binds the current connection and user to per-thread library, deployment service
 * and CMDB contexts before any subclass loading runs. initializeData calls setContext first and
 * then the _initializeData hook, which does nothing unless a subclass overrides it. resetContext
 * clears the same three contexts again. Resource strings are looked up in the model bundle for the
 * model's locale.
 */
package oracle.sysman.core.model.dlib;

import java.util.ResourceBundle;

import oracle.sysman.cmdb.api.CmdbManagerFactory;
import oracle.sysman.cmdb.rep.CmdbRepositoryContext;
import oracle.sysman.core.dlib.DLibEMObject;
import oracle.sysman.core.model.dlib.rsc.DLibModelRsrc;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;

public abstract class DLibModel extends DLibEMObject
{

  public static String getUser()
  {
    return EMExecutionContext.getExecutionContext().getEMUser();
  }

  @Override
  public void initializeData()
  {
    // The contexts must be in place before _initializeData, so that subclass loading uses this
    // connection and this user.
    setContext();
    _initializeData();
  }

  public ResourceBundle getResourceBundle()
  {
    return ResourceBundle.getBundle(DLibModelRsrc.class.getName(), getLocale());
  }

  protected void _initializeData()
  {
  }

  public void setContext()
  {
    LibraryContext context = LibraryManagerFactory.createLibraryContext(getConnection(), getUser());
    LibraryManagerFactory.setLibraryContext(context);
    DeploymentServiceManager.instance().setDeploymentServiceContext(getConnection(),
        getUser());
    
    // CMDB context for the current thread
    CmdbRepositoryContext crc = new CmdbRepositoryContext();
    crc.setConnection(getConnection());
    CmdbManagerFactory.setThreadsCmdbContext(crc);
  }

  public void resetContext()
  {
    // Undoes setContext by passing null for the library context, the deployment service context
    // and the thread's CMDB context.
    LibraryManagerFactory.setLibraryContext(null);
    DeploymentServiceManager.instance().setDeploymentServiceContext(null);
    CmdbManagerFactory.setThreadsCmdbContext(null);
  }

}
