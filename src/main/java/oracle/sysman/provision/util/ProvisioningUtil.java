/*
 * Builds the link, parameter map and page name for the deployment instance status page, and
 * prepares the inputs of the library view/edit page for a package. The status helpers identify the
 * instance through a single "instanceName" parameter. The library helper binds the current
 * connection and user to the deployment service before it resolves the package revision.
 */
package oracle.sysman.provision.util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.core.pagemodel.dlib.PageUtil;
import oracle.sysman.core.provapp.ProvAppConstants;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.provision.dlib.api.LibraryEntityRevision;
import oracle.sysman.provision.dsvc.api.DeploymentServiceManager;
import oracle.sysman.provision.dsvc.lal.LibraryAccessUtil;

public class ProvisioningUtil {


	/**
	 * The faces URI plus the status page path forms the base, and URLUtil then attaches
	 * instanceName as a URL parameter.
	 */
	public static String getDeploymentInstanceStatusURL(String instanceName) {
		
		String facesURI = AdfUtil.getFacesURI();
		String instanceDetailsPageURL = facesURI + ProvAppConstants.DEPLINSTSTATUS ;
		
		Map paramsMap = new HashMap();
		paramsMap.put("instanceName", instanceName);
		
		instanceDetailsPageURL = URLUtil.getURL(instanceDetailsPageURL, null, paramsMap);
		
		return instanceDetailsPageURL;
		
	}
	
	/**
	 * Uses the same instanceName key as getDeploymentInstanceStatusURL, so changing the key in
	 * only one helper makes the two disagree.
	 */
	public static HashMap<String, String> getDeploymentInstanceStatusURLParamsMap(String instanceName){
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("instanceName", instanceName);
		return paramsMap;
		
	}
	
	public static String getDeploymentInstanceStatusPageName(){
		
		return ProvAppConstants.DEPLINST_STATUS_PAGE_NAME;
		
	}

	
	/**
	 * Delegates with null URL parameters and a null calling page string.
	 */
	public static void setInputParamForDlibPage(String pkgURN,String returnPageURL){
		setInputParamForDlibPage(pkgURN,returnPageURL,null,null);
	}

	/**
	 * The deployment service context must be set before the library context and the revision
	 * lookup. Any exception is printed and rethrown as an unchecked exception, so the caller
	 * does not continue with unset view/edit page inputs.
	 */
	public static void setInputParamForDlibPage(String pkgURN,String returnPageURL,Map<String,String> urlParams,String callingPageString){
		try {
	            // Both values are read from the current execution context, so this call needs that
	            // context to be set up.
	            Connection conn = EMExecutionContext.getExecutionContext().getConnection();
	            String emUser = EMExecutionContext.getExecutionContext().getEMUser();
	            DeploymentServiceManager.instance().setDeploymentServiceContext(conn, emUser);
	    		LibraryAccessUtil.setLibraryContext();

	    		
				LibraryEntityRevision libraryEntityRevision = LibraryAccessUtil.getLibraryEntityRevision(pkgURN);		

				PageUtil.setInputParamForViewEditPage(libraryEntityRevision, returnPageURL, urlParams, callingPageString);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
