/*
 * Binds a repository resource proxy to the CONFIG_STD message context, with English as its
 * language and a single space as its country code.
 */
package oracle.sysman.core.compliance.resources;

import oracle.sysman.emSDK.util.rsc.MgmtMessagesContext;
import oracle.sysman.emSDK.util.rsc.ProxyContext;
import oracle.sysman.emSDK.util.rsc.ReposRscProxy;

public class StandardProxyMsg extends ReposRscProxy
{

	@Override
	public ProxyContext getContext()
	{
		// Each call builds a new context object rather than reusing one.
		return new MgmtMessagesContext("CONFIG_STD");
	}

    
    @Override
    public String getLanguageCode() {
        return "en";
    }

    @Override
    public String getCountryCode() {
        return " ";
    }
}
