package oracle.sysman.emSDK.nav;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

/**
 * A link whose destination is computed for the request it is shown in.
 */
public abstract class DynamicLink extends Link
{
	public abstract String getDestination(ServletContext context, ServletRequest request, Map arguments);
}
