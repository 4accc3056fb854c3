package oracle.sysman.emSDK.intg;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

/**
 * Decides whether a registered URL generator or related link applies to a page request.
 */
public interface Condition
{
	public boolean isSatisified(ServletContext context, ServletRequest request,
	                            String pageType, Map arguments);
}
