package oracle.sysman.provision.dsvc.api.search;

import java.sql.SQLException;
import java.util.List;

import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.util.AccessControlUtil;

/**
 * This class is primarily responsible for searching for deployment instances.
 * The utility passes an incoming condition group to the data source, which
 * queries the database for all the matching deployment instance details and
 * returns a list of <code>DeploymentInstance</code> entries.
 * <p>
 * 
 */

public class DeploymentServiceExplorer
{

  /**
   * Retrieves the deployment instances which satisfy the given filter. The
   * filter's internal condition group is used for the search.
   *  
   * @param filter
   *          The original filter which could be used to query for deployment
   *          instances
   * @return List<DeploymentInstance> The list of deployment instances which
   *         satisfy the condition specified by the filter
   * @throws DeploymentServiceException
   *           If errors occur in generating the query, throw a general
   *           deployment service exception
   * 
   * @deprecated Use the ConditionGroup variant instead.
   */
  @Deprecated 
  public static List<? extends DeploymentInstance> getDeploymentInstances(
      Filter filter) throws DeploymentServiceException
  {
    return getDeploymentInstances(filter.getInternalConditionGroup());
  }

  /**
   * The utility uses the given condition group to retrieve the
   * deployment instances with attributes matching the filter condition.
   * The caller must have operator privilege.
   * <p>
   * 
   * An example showing how to build a condition group which matches
   * deployment instances named like '%_2010':
   * <p>
   * 
   * <li> <code>
   * ConditionGroup filter = new ConditionGroup();
   * <li>
   * Condition c = new Condition(ConditionField.DEPL_INSTANCE_NAME,
   *           ConditionOperator.LIKE, "%_2010");
   * <li> 
   * filter.addCondition(c);
   * <li>
   * List&lt;? extends DeploymentInstance&gt; instances =
   *         DeploymentServiceExplorer.getDeploymentInstances(filter);
   * </code>
   * <p>
   * Nested condition groups added with
   * <code>ConditionGroup.addConditionGroup()</code> are enclosed in their own
   * brackets and combined using their own logical operator.
   * </p>
   * 
   * @param cg
   *          The condition group to query the deployment instances with the
   *          specified condition
   * @return The list of deployment instance entries which match the condition
   *         specified by the filter
   * @throws DeploymentServiceException
   *           If errors occur in generating the query, throw a general
   *           deployment service exception
   * 
   */

  public static List<? extends DeploymentInstance> getDeploymentInstances(
      ConditionGroup cg) throws DeploymentServiceException
  { 
    AccessControlUtil.ensureOperatorPrivilege();

    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();

    try {
      return DepSvcDataSource.instance().getDeploymentInstances(cg);
    }
    catch (SQLException sqe) {
      throw new DeploymentServiceException(
          "Error getting instances from cg:" + cg.toString(), sqe);
    }
    finally {
      LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }
}
