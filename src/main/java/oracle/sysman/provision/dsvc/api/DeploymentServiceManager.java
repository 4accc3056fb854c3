package oracle.sysman.provision.dsvc.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.provision.common.CanonicalName;
import oracle.sysman.provision.common.GUID;
import oracle.sysman.provision.common.NameSpace;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryContext;
import oracle.sysman.provision.dlib.api.LibraryDirectory;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.LibraryManagerFactory;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.search.Condition;
import oracle.sysman.provision.dsvc.api.search.ConditionGroup;
import oracle.sysman.provision.dsvc.api.search.DeploymentServiceExplorer;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;
import oracle.sysman.provision.dsvc.impl.DSVCDepot;
import oracle.sysman.provision.dsvc.impl.OperationManagerImpl;
import oracle.sysman.provision.dsvc.impl.ServiceFunctionsManagerImpl;
import oracle.sysman.provision.dsvc.impl.ServiceParamsManagerImpl;
import oracle.sysman.provision.dsvc.impl.info.DeploymentInstanceInfo;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;
import oracle.sysman.provision.dsvc.util.AccessControlUtil;

/**
 * This API is the base class for all the functions to access the Deployment
 * Service. 
 * This class implements the entry point of all the Deployment Service features Singleton
 *
 */

public class DeploymentServiceManager
{
  
  protected static DeploymentServiceManager s_oDeploymentServiceManager = new DeploymentServiceManager(); // singleton 

  private DeploymentServiceManager()
  {
    // prevent clients from using "new" operator
  }

  /**
   * This method returns the 
   * instance of #DeploymentServiceManager
   * @return instance of #DeploymentServiceManager
   */

  public static DeploymentServiceManager instance()
  {
    return s_oDeploymentServiceManager;
  }




  /**
   * This method creates a {@link DeploymentInstance} using a given deployable package. Here the state of the package is maintained in another instance
   * of the package {deplInst}.{package} and original version of the package from which {deplInst} is created is being maintained in 
   * {deplInst}{configurationpropertygroup}. This DeploymentInstance can be submitted. 
   * @param packageURN - Unique name of the entity found in the library.
   * @param operName - OperationName to be executed on 
   * @return the created instance of {@link DeploymentInstance}
   * @exception DeploymentServiceException
   */

  public DeploymentInstance createDeploymentInstance(String packageURN, String operName, String deplInstName)
                                                                                        throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    DeploymentInstance deplInstImpl = null;
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      deplInstImpl = new DeploymentInstanceImpl(deplInstName, packageURN, operName);
    }
    finally
    {
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
    return deplInstImpl;
  }
  
  /**
   * This method creates a {@link DeploymentInstance} using a given deployable package. Here the state of the package is maintained in another instance
   * of the package {deplInst}.{package} and original version of the package from which {deplInst} is created is being maintained in 
   * {deplInst}{configurationpropertygroup}. This DeploymentInstance can be submitted. 
   * @param packageURN - Unique name of the entity found in the library.
   * @param configPropFolder - a Map of Name/Value/Property containing information specific to the instance
   * @param operName - OperationName to be executed on 
   * @return the created instance of {@link DeploymentInstance}
   * @exception DeploymentServiceException
   */
  public DeploymentInstance createDeploymentInstance(String packageURN, ConfigurationPropertyFolder configPropFolder, String operName, String deplInstName)
  throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    DeploymentInstanceImpl inst = null;
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      inst = (DeploymentInstanceImpl) createDeploymentInstance(packageURN, operName, deplInstName);
      inst.setConfigurationPropertyFolder(configPropFolder);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }

    return inst;
  }


  /**
   * This method returns the deployment instances of the package whose name is being passed
   *  
   * @param packageURN
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */
  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstances(String packageURN)
                                                                       throws DeploymentServiceException
  {
    return getDeploymentInstances(packageURN, null);
  }

  /**
   * This method returns the deployment instances for the operation being passed
   *  
   * @param operName
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */
  
  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstancesFromOperName(String operName)
                                                                                   throws DeploymentServiceException
  {
    return getDeploymentInstances(null, operName);
  }

  /**
   * This method returns the deployment instances which match the package name and operation being passed
   *  
   * @param packageURN
   * @param operName
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */

  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstances(String packageURN, String operName)
                                                                       throws DeploymentServiceException
  {
    return getDeploymentInstances(packageURN, operName, null, null);
  }

  /**
   * This method returns the deployment instances since a timestamp
   * @param tStamp
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */
  
  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstancesFromTimestamp(Timestamp tStamp)
                                                                                    throws DeploymentServiceException
  {
    return getDeploymentInstances(null, null, null, tStamp);
  }

  /**
   * This method returns the deployment instances which match the package name, operation, status and timestamp being passed
   *  
   * @param packageURN, operName, sCode, tStamp
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */

  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstances(String packageURN, String operName,
                                                                       BaseInstance.StatusCode sCode, Timestamp tStamp)
                                                                                                          throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      return DepSvcDataSource.instance().getDeploymentInstances(packageURN, operName, sCode, tStamp);
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error getting instances", sqe);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * This method returns the {@link DeploymentInstance} for a specific name being passed
   * 
   * @param instName
   * @return {@link DeploymentInstance} Instance
   * @throws DeploymentServiceException
   */
  public DeploymentInstance getDeploymentInstance(String instName)
                                                                  throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      return DepSvcDataSource.instance().getDeploymentInstanceFromName(instName);
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error checking instance name", sqe);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * This method returns the deployment instances having the given status. This behaves like getDeploymentInstances with 
   * status having been supplied
   * @return iterator over the deployment instances
   * @throws DeploymentServiceException
   * @deprecated, use {@link DeploymentServiceExplorer} instead
   *
   */

  @Deprecated
  public Iterator<? extends DeploymentInstance> getDeploymentInstance(BaseInstance.StatusCode status)
                                                                                         throws
           DeploymentServiceException
  {
    return getDeploymentInstances(null, null, status, null);
  }

  /**
   * Delete a deployable instance which belongs to Operator
   * @param deplInstName - deplInstName as an instance for deletion from DB
   * @throws DeploymentServiceException
   */
  public void deleteDeploymentInstance(String deplInstName) throws DeploymentServiceException
  {
	  deleteDeploymentInstance(deplInstName, false);
  }
  /**
   * Delete a deployable instance which belongs to Operator
   * @param deplInstName - deplInstName as an instance for deletion from DB
   * @param force - if the deployment instance is not in terminal state then to force
   * the delete by stopping the instance 
   * @throws DeploymentServiceException
   */
  public void deleteDeploymentInstance(String deplInstName, boolean force) throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    if (deplInstName == null || deplInstName.equals(""))
      return;

    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      DeploymentInstance deplInst = getDeploymentInstance(deplInstName);

      // check status, if not terminal or saved, throw an exception
      if (deplInst == null)
      {
        throw new DeploymentServiceException("Invalid deployment instance name: " + deplInstName);
      }

      BaseInstance.StatusCode status = deplInst.getStatusCode();
      if (status != BaseInstance.StatusCode.STATUS_SUCCEEDED
                && status != BaseInstance.StatusCode.STATUS_COMPLETED_WITH_ERRORS
                && status != BaseInstance.StatusCode.STATUS_SAVED
                && status != BaseInstance.StatusCode.STATUS_STOPPED)
      {
    	if(force){
    		deplInst.stop();
    	}
    	else
    		throw new DeploymentServiceException(" Please stop the instance before deleting");
      }

      DepSvcDataSource.instance().deleteDeploymentInstance(deplInstName);
    }
    catch (DeplSvcExecutionException dsee)
    {
      throw new DeploymentServiceException("Error deleting instance", dsee);
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error deleting instance", sqe);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * Delete a deployable instance which belongs to Operator
   * @param deplInstNameList - deplInstNameList as an instance for deletion from DB
   * @throws DeploymentServiceException
   */
  public void deleteDeploymentInstances(List<String> deplInstNameList) throws DeploymentServiceException
  {
	  deleteDeploymentInstances(deplInstNameList, false);
  }

  /**
   * Delete list of deployable instances which belong to Operator
   * @param deplInstNameList - deplInstNameList as an instance for deletion from DB
   * @param force - if the deployment instance is not in terminal state then to force
   * the delete by stopping the instance 
   * @throws DeploymentServiceException
   */
  public void deleteDeploymentInstances(List<String> deplInstNameList, boolean force) throws DeploymentServiceException
  {
	  AccessControlUtil.ensureOperatorPrivilege();
	  if (deplInstNameList == null || deplInstNameList.isEmpty())
	  {
		  return;
	  }
	  LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
	  try{
		  Condition condition = new Condition(
				  Condition.Attribute.ATTRIB_INST_NAME,
				  Condition.RelationalOperator.OPERATOR_IN,
				  deplInstNameList);

		  ConditionGroup cg = new ConditionGroup();
		  cg.addCondition(condition);
		  cg.setLogicalOperator(ConditionGroup.LogicalOperator.LOGIC_OR);

		  ConditionGroup condGroup = new ConditionGroup();
		  condGroup.addConditionGroup(cg);
		  List<? extends DeploymentInstance> deplInstList = DeploymentServiceExplorer.getDeploymentInstances(condGroup);
		  if(deplInstList != null && !deplInstList.isEmpty()){
			  for(DeploymentInstance dInst : deplInstList){
				  deleteDeploymentInstance(dInst.getName(), force);
			  }
		  }
	  }
	  catch(DeplSvcExecutionException dsee){
		  throw dsee;
	  }
	  catch(DeploymentServiceException dse){
		  throw dse;
	  }
	  finally{
		  LibraryManagerFactory.setLibraryContext(lCtxt);
	  }
  }

  /**
   * Purge a deployable instance which belongs to Operator
   * 
   * @param deplInstName - the instance to be purged
   * 
   * @throws DeploymentServiceException
   */
  public void purgeDeploymentInstance(String deplInstName) throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    if (deplInstName == null || deplInstName.equals(""))
      return;

    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      DepSvcDataSource.instance().purgeDeploymentInstance(deplInstName);
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error purging deployment instance ["+ sqe.getMessage()+"]");
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * Purge list of deployable instances which belong to Operator
   * 
   * @param deplInstNameList - the instances to be purged
   * 
   * @throws DeploymentServiceException
   */
  public void purgeDeploymentInstances(List<String> deplInstNameList) throws DeploymentServiceException
  {
	  AccessControlUtil.ensureOperatorPrivilege();
	  if (deplInstNameList == null || deplInstNameList.isEmpty())
	  {
		  return;
	  }
	  LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
	  try{
		  for (String deplInstName : deplInstNameList) {
			  purgeDeploymentInstance(deplInstName);
		  }
	  }
	  finally{
		  LibraryManagerFactory.setLibraryContext(lCtxt);
	  }
  }

  /**
   * Save a Deployment Instance, to modify even when the operation instance for that is still 
   * associated with that.
   * 
   * @param deplInst the DeploymentInstance to be saved into DB
   * @return GUID of the saved instance
   * @throws DeploymentServiceException
   */
  public String saveDeploymentInstance(DeploymentInstance deplInst)
                                                                   throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      DeploymentInstanceImpl dInstImpl = null;
      if (deplInst instanceof DeploymentInstanceImpl)
      {
        dInstImpl = (DeploymentInstanceImpl) deplInst;
      }
      else if(deplInst instanceof DeploymentInstanceInfo)
      {
        dInstImpl = ((DeploymentInstanceInfo) deplInst).getDeploymentInstanceImpl();
      }
      dInstImpl.saveSetStatusSaved();
      
      return dInstImpl.getInternalGUID();
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error saving instance", sqe);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /** 
   * This method submits a DeploymentInstance is submitted for execution
   * The instance which you want to submit for execution
   * 
   * @param deplInst - the instance to be saved for submit
   * @param sch - schedule details if it needs to be scheduled for later
   * @return new GUID of the deplInst
   * @throws DeploymentServiceException
   */
  public String submitDeploymentInstance(DeploymentInstance deplInst, Schedule sch)
                                                                                   throws DeploymentServiceException
  {
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      DeploymentInstanceImpl dInstImpl = null;
      if (deplInst instanceof DeploymentInstanceImpl)
      {
        dInstImpl = (DeploymentInstanceImpl) deplInst;
      }
      else if(deplInst instanceof DeploymentInstanceInfo)
      {
        dInstImpl = ((DeploymentInstanceInfo) deplInst).getDeploymentInstanceImpl();
      }
      dInstImpl.setSchedule(sch);
      dInstImpl.start();

      return dInstImpl.getInternalGUID();
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * This method creates a new instance from an existing instance being submitted
   * 
   * @param deplInst - the instance to be saved for submit
   * @param newInstName - name of the newly created instance
   * @return new {@link DeploymentInstance} being created
   * @throws DeploymentServiceException
   */
  public DeploymentInstance createNewDeploymentInstance(DeploymentInstance deplInst, String newInstName) throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      if (deplInst == null)
      {
        throw new DeploymentServiceException("Invalid parameter DeploymentInstnace");
      }

      if (newInstName == null)
      {
        throw new DeploymentServiceException("Invalid parameter New Instance Name");
      }

      DeploymentInstanceImpl dInstImpl = null;
      if (deplInst instanceof DeploymentInstanceImpl)
      {
        dInstImpl = (DeploymentInstanceImpl) deplInst;
      }
      else if(deplInst instanceof DeploymentInstanceInfo)
      {
        dInstImpl = ((DeploymentInstanceInfo) deplInst).getDeploymentInstanceImpl();
      }
      return (DeploymentInstanceImpl)dInstImpl.clone(newInstName);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }
  
  /**
   * This API renames an existing instance if the status of the instance allows
   * for such changes to be made.
   * @param deplInst
   * @param newInstName
   * @throws DeploymentServiceException when deployment instance cannot be renamed.
   */
	public void renameDeploymentInstance(DeploymentInstance deplInst, String newInstName)
			throws DeploymentServiceException {
		AccessControlUtil.ensureOperatorPrivilege();
		LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
		try {
			DeploymentInstanceImpl dInstImpl = null;
			if (deplInst instanceof DeploymentInstanceImpl) {
				dInstImpl = (DeploymentInstanceImpl) deplInst;
			} else if (deplInst instanceof DeploymentInstanceInfo) {
				dInstImpl = ((DeploymentInstanceInfo) deplInst).getDeploymentInstanceImpl();
			}
			// An instance that already has an operation instance cannot be renamed
			if(dInstImpl.getOperationInstance() != null){
				throw new DeploymentServiceException("Instance status: " + deplInst.getStatusCode().toString() + ". Cannot be renamed");
				
			}
			// Else, the instance is fine to be renamed.
			dInstImpl.setName(newInstName);
		} finally {
			LibraryManagerFactory.setLibraryContext(lCtxt);
		}
	}

  /**
   * Saves a DeplInst into a package
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName) 
     throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName,  null, null, null, null);
  }
  
  /**
   * Saves a DeplInst into a package
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newDisplayName - Display name for the new package
   * @param newDescription - Description for the new package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName,
        String newDisplayName, String newDescription) 
     throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName,  null, null, newDisplayName, newDescription);
  }

  /**
   * Saves a DeplInst into a package.
   * The new package is saved in the LibraryDirectory of the original package.
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageNS - the NameSpace that is to be used to persist the new Package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName, NameSpace newPackageNS)
     throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName, newPackageNS, null, null, null);
  }
  
  /**
   * Saves a DeplInst into a package.
   * The new package is saved in the LibraryDirectory of the original package.
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageNS - the NameSpace that is to be used to persist the new Package
   * @param newDisplayName - the Display name for the new package
   * @param newDescription - the Description for the new package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName, NameSpace newPackageNS, String newDisplayName, String newDescription)
     throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName, newPackageNS, null, newDisplayName, newDescription);
  }

  /**
   * Saves a DeplInst into a package.
   * The new package will be stored in the specified locations.
   * The namespace will default to the one used for the original package entity
   * if one exists, otherwise an exception is thrown.
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageDirectory - the LibraryDirectory folder to save the package entity
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName,
      LibraryDirectory newPackageDirectory) 
   throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName, null, newPackageDirectory, null, null);
  }
  
  /**
   * Saves a DeplInst into a package.
   * The new package will be stored in the specified locations.
   * The namespace will default to the one used for the original package entity
   * if one exists, otherwise an exception is thrown.
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageDirectory - the LibraryDirectory folder to save the package entity
   * @param newDisplayName - the Display name for the new package
   * @param newDescription - the Description for the new package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName,
      LibraryDirectory newPackageDirectory, String newDisplayName, String newDescription) 
   throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName, null, newPackageDirectory, newDisplayName, newDescription);
  }

  /**
   * Saves a DeplInst into a package
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageNS - the NameSpace that is to be used to persist the new Package
   *  - if this is null, then picks up the namespace used by the original package
   * @param newPackageDirectory - the LibraryDirectory folder to save the package entity
   *  - if this is null, then picks up the LibraryDirectory of the original package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName,
      NameSpace newPackageNS, LibraryDirectory newPackageDirectory) 
   throws DeploymentServiceException
  {
    return saveAsPackage(deplInst, newPackageName, newPackageNS, newPackageDirectory, null, null);
  }
  
  /**
   * Saves a DeplInst into a package
   * @param deplInst - instance containing the package to be saved
   * @param newPackageName - name of the saved package
   * @param newPackageNS - the NameSpace that is to be used to persist the new Package
   *  - if this is null, then picks up the namespace used by the original package
   * @param newPackageDirectory - the LibraryDirectory folder to save the package entity
   *  - if this is null, then picks up the LibraryDirectory of the original package
   * @param newDisplayName - display name of the new package
   * @param newDescription - Description of the new package
   * @throws DeploymentServiceException
   */
  public PackageEntityRevision saveAsPackage(DeploymentInstance deplInst, CanonicalName newPackageName,
      NameSpace newPackageNS, LibraryDirectory newPackageDirectory, 
      String newDisplayName, String newDescription) 
   throws DeploymentServiceException
  {
	AccessControlUtil.ensureDesignerPrivilege();
	LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
	try{
		if (deplInst == null)
		{
			throw new DeploymentServiceException("Deployment Instance can not be null");
		}
		if (newPackageName == null)
		{
			newPackageName = generateUniquePackageName();
		}

		//Step-1, get the underlying Package Entity revision.
		PackageEntityRevision origPackage = deplInst.getPackageEntity();
		PackageEntityRevision newPackage = origPackage;
		if (newPackageNS == null)
		{
			// use namespace of the original package.
			if(origPackage != null && origPackage.getLibraryEntity() != null)
				 newPackageNS = origPackage.getLibraryEntity().getURN().getNameSpace();
			if (newPackageNS == null)
			{
				throw new DeploymentServiceException("NameSpace of the package can not be  null");
			}
		}

		//Step-2, Create the Package
		try
		{
			if (newPackageDirectory == null)
				newPackageDirectory = newPackage.getLibraryEntity().getDirectory(); 
			newPackage = (PackageEntityRevision) LibraryManagerFactory.getEntityManager()
					.createLike(newPackage, newPackageDirectory, newPackageNS,
							newPackageName);
			//Step-3, update the package with configuration properties of the deplInst
			
			LibraryAccessUtil.updateConfigurationPropertiesInPackage(newPackage, deplInst.getConfigurationPropertyFolder());
			// Step-4, set display name and description on the package.
			if(newDisplayName != null)
				newPackage.getLibraryEntity().setDisplayName(newDisplayName);
			if(newDescription != null)
				newPackage.getLibraryEntity().setDescription(newDescription);
			//Save the package.
			LibraryManagerFactory.getEntityManager().commit(newPackage);
		}
		catch(LibraryException le){
			throw new DeploymentServiceException("Library error encoutnered", le);
		}
		DeploymentInstanceImpl dInstImpl = null;
		if (deplInst instanceof DeploymentInstanceImpl)
		{
			dInstImpl = (DeploymentInstanceImpl) deplInst;
		}
		else if(deplInst instanceof DeploymentInstanceInfo)
		{
			dInstImpl = ((DeploymentInstanceInfo) deplInst).getDeploymentInstanceImpl();
		}

		// Step-5, Audit the save as operation
		dInstImpl.auditLog("Save As Package",
				"Successfully saved deployment instance as package into the deployment library", null);
		return newPackage;
	}
	finally{
		LibraryManagerFactory.setLibraryContext(lCtxt);
	}
  }

  /**
   * Utility method to generate a unique Package name
   * @return {@link CanonicalName}
   */
  protected synchronized CanonicalName generateUniquePackageName()
  {
    return CanonicalName.valueOf("DSVCPACKAGE_" + new Date().getTime() + "_" + GUID.randomGUID().toString());
  }

  /**
   * This method checks for the uniqueness of the deployment instance name
   * @param instName
   * @return true if the instance name is unique else false
   * @throws DeploymentServiceException
   */
  public boolean isUniqueDeploymentInstanceName(String instName) throws DeploymentServiceException
  {
    AccessControlUtil.ensureOperatorPrivilege();
    LibraryContext lCtxt = LibraryAccessUtil.setLibraryContext();
    try
    {
      return !(DepSvcDataSource.instance().checkDeploymentInstanceName(instName));
    }
    catch (SQLException sqe)
    {
      throw new DeploymentServiceException("Error checking instance name", sqe);
    }
    finally{
    	LibraryManagerFactory.setLibraryContext(lCtxt);
    }
  }

  /**
   * sets a deployment service context to the singleton {@link DSVCDepot} instance
   * @param ctx - dep svc context
   */
  public void setDeploymentServiceContext(DeploymentServiceContext ctx)
  {
    DSVCDepot.instance().setDeploymentServiceContext(ctx);
  }

  /**
   * creates a {@link DeploymentServiceContext} using the connection and the current EM user and invokes {@link #setDeploymentServiceContext(DeploymentServiceContext)}
   * @param conn -current jdbc transaction connection
   * @param emUser - logged in EM user
   */
  public void setDeploymentServiceContext(final Connection conn, final String emUser)
  {
    setDeploymentServiceContext(createDeploymentServiceContext(conn, emUser));
  }

  /**
   * gets the current dep svc context from the singleton {@link DSVCDepot}
   * @return {@link DeploymentServiceContext}
   */
  public DeploymentServiceContext getDeploymentServiceContext()
  {
    return DSVCDepot.instance().getDeploymentServiceContext();
  }

  /**
   * creates a {@link DeploymentServiceContext} using the connection and the current EM user and is not set in the {@link DSVCDepot}
   * @param conn - current jdbc transaction connection
   * @param emUser - logged in EM user
   * @return {@link DeploymentServiceContext}
   */
  public DeploymentServiceContext createDeploymentServiceContext(final Connection conn, final String emUser)
  {
    return new DeploymentServiceContext() {

      @Override
      public Connection getConnection()
      {
        return conn;
      }

      @Override
      public String getUser()
      {
        return emUser;
      }
    };
  }

  /**
   * returns the {@link ServiceParamsManager} from the 
   * singleton of {@link ServiceParamsManagerImpl}
   * @return ServiceParamsManager
   */
  public ServiceParamsManager getServiceParamsManager()
  {
    return ServiceParamsManagerImpl.getInstance();
  }

  /**
   * returns the {@link ServiceFunctionsManager} from the 
   * singleton of {@link ServiceFunctionsManagerImpl}
   * @return ServiceFunctionsManager
   */
  public ServiceFunctionsManager getServiceFunctionsManager()
  {
    return ServiceFunctionsManagerImpl.getInstance();
  }
  
  /**
   * returns the {@link OperationManager} from the 
   * singleton of {@link OperationManagerImpl}
   * @return OperationManager
   */
  public OperationManager getOperationManager()
  {
    return OperationManagerImpl.getInstance();
  }
  
}
