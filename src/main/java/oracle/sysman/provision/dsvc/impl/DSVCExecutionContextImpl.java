/*
 * Holds the state that deployment service steps read while a deployment instance runs: the
 * instance itself, the step, element and element index currently in play, an optional base
 * instance and command manager, and optional overrides for the configuration properties. Property
 * lookups fall back to the deployment instance unless an override has been set through
 * setProperties or setDeploymentInstanceProperties. The context extends DeplSvcELContext, and
 * clone returns a DSVCExecutionContextImpl through the superclass clone.
 */
package oracle.sysman.provision.dsvc.impl;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.provision.dlib.api.ConfigurationPropertyFolder;
import oracle.sysman.provision.dlib.api.LibraryException;
import oracle.sysman.provision.dlib.api.PackageEntityRevision;
import oracle.sysman.provision.dlib.impl.DeploymentInstanceProperties;
import oracle.sysman.provision.dsvc.api.DSVCExecutionContext;
import oracle.sysman.provision.dsvc.api.DeploymentInstance;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.api.inst.BaseInstance;
import oracle.sysman.provision.dsvc.api.inst.DeplSvcExecutionException;
import oracle.sysman.provision.dsvc.api.oper.BaseStep;
import oracle.sysman.provision.dsvc.api.oper.Operation;
import oracle.sysman.provision.dsvc.el.DeplSvcELContext;
import oracle.sysman.provision.dsvc.impl.inst.BaseInstanceImpl;
import oracle.sysman.provision.dsvc.impl.inst.DeploymentInstanceImpl;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;

public class DSVCExecutionContextImpl extends DeplSvcELContext implements DSVCExecutionContext, Cloneable
{
	private DeploymentInstanceImpl m_oInst;
	/**
	 * Override for the instance properties; while null, getDeploymentInstanceProperties reads them
	 * from m_oInst.
	 */
	private DeploymentInstanceProperties m_oInstProps;
	/**
	 * Override for the property folder; while null, getProperties reads the folder of m_oInst.
	 */
	private ConfigurationPropertyFolder m_oCpf;	
	private Object m_oElem;
	private BaseStep m_oStep;
	/**
	 * Position of m_oElem as supplied by the caller; it stays 0 until setCurrentElementIndex is
	 * called.
	 */
	private int m_iIndex;
	private BaseInstanceImpl m_oBaseInst;
	private CommandManager m_oCmdMgr;
	
	
	public DSVCExecutionContextImpl(DeploymentInstanceImpl inst)
	  {
	    // The instance must be non-null because getPackage, getCurrentOperation and both property
	    // fallbacks dereference it.
	    setDeploymentInstance(inst);
	  }

	  public DeploymentInstance getDeploymentInstance()
	  {
	    return m_oInst; 
	  }

	  protected void setDeploymentInstance(DeploymentInstanceImpl inst)
	  {
	    m_oInst = inst;
	  }

	  public BaseInstance getCurrentBaseInstance()
	  {
		  return m_oBaseInst;
	  }
	  
	  /**
	   * Until this is called, getCurrentBaseInstance returns null.
	   */
	  public void setCurrentBaseInstance(BaseInstanceImpl inst)
	  {
		  m_oBaseInst = inst;
	  }
	  
	  public ConfigurationPropertyFolder getProperties() 
	  {
		  // A null override falls through to the instance's own folder, so setProperties(null)
		  // restores the default.
		  if (m_oCpf == null)
			  return m_oInst.getConfigurationPropertyFolder();
		  else
			  return m_oCpf;
	  }

	  public PackageEntityRevision getPackage()
	  {
	    return m_oInst.getPackageEntity();
	  }

	  public Object getCurrentElement()
	  {
	    return m_oElem;
	  }
	  
	  public void setCurrentElement(Object elem)
	  {
		  m_oElem = elem;
	  }

	  public int getCurrentElementIndex()
	  {
		  return m_iIndex;
	  }
	  
	  public void setCurrentElementIndex(int index)
	  {
		  m_iIndex = index;
	  }
	  
	  public BaseStep getCurrentStep()
	  {
	    return m_oStep;
	  }

	  public void setCurrentStep(BaseStep step)
	  {
		  m_oStep = step;
	  }
	  
	  public Operation getCurrentOperation()
	  {
	    return m_oInst.getOperation();
	  }
	  
	  public Object clone()
	  {
		  try
		  {
			  return (DSVCExecutionContextImpl)super.clone();
		  }
		  catch(CloneNotSupportedException e)
		  {
			  return null;
		  }
	  }

	  public DeploymentInstanceProperties getDeploymentInstanceProperties()
	  {
		  if (m_oInstProps == null)
		  {
			  return m_oInst.getDeploymentInstanceProperties();
		  }
		  else
		  {
			  return m_oInstProps;
		  }
	  }

	  public void setDeploymentInstanceProperties(DeploymentInstanceProperties props, String path) 
	  throws LibraryException, DeploymentServiceException
	  {
		  m_oInstProps = props;
		  // m_oInstProps is assigned first, so if this lookup throws, the new props stay while
		  // m_oCpf keeps its previous folder. On success, getProperties returns the sub-folder at
		  // path instead of the instance's own folder.
		  m_oCpf = LibraryAccessUtil.getSubConfigPropertyFolder(m_oInstProps.getConfigurationProperties(), path);
	  }

	  public void setProperties(ConfigurationPropertyFolder cpf)
	  {
		  m_oCpf = cpf;
	  }

	  public Connection getRepositoryConnection() throws DeplSvcExecutionException 
	  {
		  try	  
		  {
			  // With no service context this fails with a DeplSvcExecutionException. An
			  // SQLException from getConnection is wrapped in the same exception type, with the
			  // cause kept.
			  if (DeploymentServiceManager.instance().getDeploymentServiceContext() != null)
				  return DeploymentServiceManager.instance().getDeploymentServiceContext().getConnection(); 
			  else
				  throw new DeplSvcExecutionException("Deployment Service Context not set!");
		  } 
		  catch (SQLException sqle)
		  {
			  throw new DeplSvcExecutionException("Error getting EM repository connection", sqle);
		  }
	  }
	  
	  public void setCommandManager(CommandManager cmdMgr)
	  {
	  	m_oCmdMgr = cmdMgr;
	  }
	  
	  public CommandManager getCommandManager()
	  {
	  	return m_oCmdMgr;
	  }

}
