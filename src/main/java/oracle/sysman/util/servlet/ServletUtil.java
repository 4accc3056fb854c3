package oracle.sysman.util.servlet;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.view.breadcrumb.EMMenuModel;
import oracle.sysman.emSDK.svlt.EMServletUtil;

/**
 * Static helpers that build request-relative paths; the private constructor keeps the class from
 * being instantiated.
 */
public class ServletUtil {
	/**
	 * Returns the path of the given resource under the request's context path.
	 * @param request
	 * @param resource	resource filename
	 * @return context path followed by the resource name
	 */
	public static String getContextPath(HttpServletRequest request, String resource)
	{
        // A context path of "/em" and resource "a.css" give "/em/a.css".
        return request.getContextPath()+"/"+resource;
	}
	
	public static String getServletContextPath(HttpServletRequest request, String resource)
	{
		String facesPrefix = request.getContextPath()+"/"+"faces";
		String newResource = resource;
		//We don't want faces name in returning the context path
		if(!resource.startsWith(facesPrefix))
		{
			if(EMMenuModel.isFacesServletContext())
			{
				newResource = EMServletUtil.getConsoleServletPath(request.getSession().getServletContext()) + "/" + resource;
			}
			else
			{
				newResource = request.getContextPath()+request.getServletPath()+"/"+resource;
			}
		}
        return newResource;
	}
	
	/**
	 * The result is always under "/em/faces/"; the request's own context path is not used.
	 */
	public static String getFacesContextPath(HttpServletRequest request, String resource)
	{
		return "/em/faces/"+resource;
	}
	
	private ServletUtil(){}
}
