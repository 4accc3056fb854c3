/*
 * Singleton that lists the built-in deployment service functions by reading them from the
 * DepSvcDataSource.
 */
package oracle.sysman.provision.dsvc.impl;

import java.sql.SQLException;
import java.util.Iterator;

import oracle.sysman.provision.dsvc.api.DSVCFunction;
import oracle.sysman.provision.dsvc.api.DeploymentServiceException;
import oracle.sysman.provision.dsvc.api.ServiceFunctionsManager;
import oracle.sysman.provision.dsvc.dal.DepSvcDataSource;

public class ServiceFunctionsManagerImpl implements ServiceFunctionsManager
{
	/**
	 * Built eagerly at class load and exposed through getInstance.
	 */
	private static ServiceFunctionsManager s_oSvcFuncMgr = new ServiceFunctionsManagerImpl();
	
	private ServiceFunctionsManagerImpl()
	{
		
	}
	
	public Iterator<? extends DSVCFunction> allBuiltinFunctions() throws DeploymentServiceException
	{
		try 
		{
			// Each call goes back to the data source, and an SQLException is rethrown as a
			// DeploymentServiceException carrying the original cause.
			return DepSvcDataSource.instance().getAllFunctions();
		} catch (SQLException sqe)
		{
			throw new DeploymentServiceException("Error getting functions", sqe);
			
		}		
	}

	public static ServiceFunctionsManager getInstance()
	{
		return s_oSvcFuncMgr;
	}
}
