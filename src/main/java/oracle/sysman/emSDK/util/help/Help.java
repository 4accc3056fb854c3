package oracle.sysman.emSDK.util.help;

import javax.servlet.ServletRequest;

/**
 * The help topic of the page being served, kept on the request for the page's help link.
 */
public class Help {

	/** Request attribute that holds the help topic id. */
	public static final String HELP_TOPIC_ATTR = "oracle.sysman.emSDK.util.help.topic";

	public static void setHelpTopic(ServletRequest request, String topic) {
		request.setAttribute(HELP_TOPIC_ATTR, topic);
	}
}
