package oracle.sysman.eml.app;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;

/**
 * Decides whether the current user may see the page named by the request path. A page not listed
 * in privilegedPages is open to every user; a listed page needs a privileged user.
 */
public class PageAccessCtlEP {

	// Constants
  private static final String BASE_URI_PROP       = "oracle.sysman.signon.baseURI";
  private static final String REDIRECT_PORT_PROP  = "oracle.sysman.signon.redirectPort";

	// Strings containing pages which are privileged
	// If the page needs privilege then add it to the
	// privilegedPages string array
	private static String privilegedPages[] =  
	{	"admin/rep/rolePrivsAdmin",
	    "admin/rep/userAdmin",
	    "admin/rep/assignRules",
    	"admin/rep/editUserChoice",
    	"admin/rep/userUpdate",
    	"admin/rep/confirmUser",
    	"admin/rep/targetView",
    	"admin/rep/roleAdmin",
    	"admin/rep/editRole",
    	"admin/rep/editRoleUsers",
    	"admin/rep/roleUpdate",
    	"admin/rep/roleUserUpdate",
    	"admin/rep/editAllRoles",
    	"admin/rep/confirmRole",
    	"admin/rep/notifDevicesSetup",
    	"admin/rep/programDeviceSetup",
    	"admin/rep/plsqlDeviceSetup",
    	"admin/rep/snmpDeviceSetup",
    	"admin/rep/notifDeviceDetail",
    	"ecm/patch/patchConfigParams",
    	"admin/rep/licenseSetup",
    	"emx/home",
    	"connector/setup/connectorSetup",
        "admin/rep/proxy/server",
        "admin/rep/proxy/cache",
        "admin/rep/proxy/debug",
        "ecm/patch/patchValidation",
        "admin/rpw/rpwAdmin",
        "admin/rpw/rpwAdd",
        "admin/rpw/rpwEdit",
        "admin/rpw/rpwDeleteConfirm",
		"admin/rep/extendedSQLTrace",
		"admin/rep/outOfBox",
		"admin/rep/targetAssociations",
		"admin/rep/associateTargets",
		"bam/dataHub",
		"bam/dataHubSetup",
		"bam/dataHubView",
		"bam/dataHubDeleteConfirm",
		"bam/dataOutboundSession",
		"bam/dataOutboundSessionView",
		"bam/dataOutboundSessionDeleteConfirm",
		"bam/dataOutboundSessionSetup",
		"bam/dataOutboundSessionAddTarget",
		"bam/dataOutboundSessionAddMetrics",
		"bam/dataOutboundSessionSchedule",
		"bam/dataOutboundSessionReview",
		"bam/selectKeyValues",
		"bam/dataOutboundSessionSetupView",
		"bam/dataOutboundSessionTargetView",
		"bam/dataInboundSession",
		"bam/dataInboundSessionView",
		"bam/dataInboundSessionDeleteConfirm",
		"bam/dataInboundSessionSetupView",
		"bam/dataInboundSessionAddBusiness",
		"bam/dataInboundSessionAddBusinessEvent",
		"bam/dataInboundSessionAddBusinessIndicator",
		"bam/dataInboundSessionSchedule",
		"bam/dataInboundSessionReview",
		"bam/dataInboundSessionSetupView",
		"bam/dataInboundSessionBusinessView"
	};




	/**
	 * Returns true when the page may be rendered. Otherwise it sends a redirect to the pageError
	 * page under the same servlet and returns false, so the caller must not write the page after a
	 * false result.
	 */
	static boolean handlePageAccess(HttpServletRequest request, HttpServletResponse response)
		throws IOException
   	{
		String pageName = request.getPathInfo();
		// The path is normalized before matching, e.g. "//admin/rep/userAdmin/$x" becomes
		// "admin/rep/userAdmin".
		pageName = filterPath(pageName);

		// In repositoryless mode the license setup page is allowed before the privilege check
		// runs.
		if (checkRepolessMgmtPackAccess(request, pageName))
			return true;
 
         //check for user trying to bypass the page
		boolean userPrivileged = LoginUtil.isUserPrivileged(request);
		if (userPrivileged || hasPageAccess(request, pageName))
		{
			return true;
		}
		else
		{
	      // Redirect to the 'pageError' page instead of displaying
	      // the page the user is not allowed to access.
                    String appErrorUrl = new StringBuilder()
                            .append(request.getContextPath())
                            .append(request.getServletPath())
                            .append("/")
                            .append("pageError").toString();

	      // encodeRedirectURL keeps the session id in the URL when the client does not accept
	      // cookies.
	      response.sendRedirect(response.encodeRedirectURL(appErrorUrl));
	      return false;

		}
    }

    /**
	  * Returns true if user has access to page else returns false
	  * Arguments HttpServletRequest request,  String pageName : Name of the page
	  * in this format eg., pageName will have the format "admin/rep/notifDeviceList"
	  */
   public static boolean hasPageAccess(HttpServletRequest request, String pageName)
   {

       if (checkRepolessMgmtPackAccess(request, pageName))
             return true;

		  boolean couldByPassPage = false;

		  // Check if the user is trying to access a page which
		  // does not have privileges to a guest user
		  for(int i=0; i<privilegedPages.length ; i++)
		  {
				// Matching ignores case, so "Admin/Rep/UserAdmin" counts as the listed page.
				if (privilegedPages[i].equalsIgnoreCase(pageName))
				{
					couldByPassPage = true;
					break;
				}
		  }
		  //check for user trying to bypass the regular login profile
         //and therefore should not be allowed to access the page.
		  boolean userPrivileged = LoginUtil.isUserPrivileged(request);
		  // Access is refused only when the page is listed and the user is not privileged.
		  if (userPrivileged || !couldByPassPage)
		  {
				return true;
		  }

		  return false;
	
   }

   private static boolean checkRepolessMgmtPackAccess(HttpServletRequest request, String pageName)
   {

   		boolean hasAccess = false;
        // getSession() creates a session if the request has none.
        ServletContext ctx = request.getSession().getServletContext();
        boolean repositoryless = EMServletUtil.isEMRepositoryless(ctx);
        if (repositoryless)
        {
             if ("admin/rep/licenseSetup".equals(pageName)
             )
             {
                  hasAccess = true;
                  return hasAccess;
             }
        } 

		return hasAccess;
   }
	
	// Pathinfo will contain pathname followed by a dollar sign. Below method is to 
	// filter the dollar sign and whatever is after dollar sign.
	// Repeated separators are collapsed and leading/trailing separators removed
	// so that the page name has the format "admin/rep/notifDeviceList"
	private static String filterPath( String pathInfo)
    {

            // A null path matches no listed page.
            if (pathInfo == null)
                    return null;

			int begin=0,end=0;

			// Only the first "$" counts; everything from it on is dropped, e.g. "/a/b$c$d" becomes
			// "/a/b".
			end = pathInfo.indexOf("$", 0);

			if ( end != -1 )
			{
				pathInfo = pathInfo.substring(begin,end);
			}

			// Collapsing runs after the "$" cut and before trimming, so "//a//b/" becomes "/a/b/"
			// and then "a/b", and only one slash is left at each end to remove.
			pathInfo = pathInfo.replaceAll("/+", "/");

			if (pathInfo.startsWith("/") )
			{
				pathInfo = pathInfo.substring(1, pathInfo.length());
			}

			if (pathInfo.endsWith("/") )
			{
				pathInfo = pathInfo.substring(0, pathInfo.length() - 1);
			}

			return pathInfo;

    }
}
