/*
 * Supplies the topology viewer's default-language messages: ListResourceBundle reads the key and
 * text pairs that getContents returns from the static table below.
 */
package oracle.sysman.eml.rsc.topo;

import java.util.ListResourceBundle;

/**
 * Base bundle for the topology viewer's messages.
 */
public class TopoResourceBundle extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * WRONG_SVG_PLUGIN_VERSION_MSG holds a {0} placeholder, so its text must go through
	 * MessageFormat with a version argument before display.
	 */
	static final Object[][] contents = {
		{ "SVG_PLUGIN_DOWNLOAD", "Download the SVG viewer plug-in" },
		{ "ACCESSIBILITY_ON_MSG", "The topology graph is not shown in accessibility mode. The same information is shown in the table." },
		{ "USER_AGENT_NOT_SUPPORTED_MSG", "The topology graph is not supported by this browser. The same information is shown in the table." },
		{ "SVG_PLUGIN_NOT_AVAILABLE_MSG", "The topology graph needs an SVG viewer plug-in, which was not found." },
		{ "WRONG_SVG_PLUGIN_VERSION_MSG", "The topology graph needs a newer SVG viewer plug-in than version {0}." },
		{ "ACTIVEX_NOT_ENABLED_MSG", "The topology graph needs ActiveX controls, which are disabled in this browser." },
	};
}
