package oracle.sysman.emSDK.util.search;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * The row limit of search results and the message shown when a list reaches it.
 */
public class SearchUtil {

	/** Setting (emoms.properties) of the most rows a search shows. */
	public static final String MAX_ROWS_PROPERTY = "em.search.maxRows";
	private static final int DEFAULT_MAX_ROWS = 2000;

	public static int getMaxNumRows(ServletContext context) {
		ConfigManager cm = ConfigManager.getInstance(context);
		return cm != null ? cm.getIntProperty(MAX_ROWS_PROPERTY, DEFAULT_MAX_ROWS) : DEFAULT_MAX_ROWS;
	}

	/** "Only the first N rows are shown", with a hint to search. */
	public static String getMaxRowsExceededMsg(ServletContext context, HttpServletRequest request, String itemsLabel) {
		return getMaxRowsExceededMsg(context, request, itemsLabel, true);
	}

	/** "Only the first N items are shown" (rows without a label), with or without the search hint. */
	public static String getMaxRowsExceededMsg(ServletContext context, HttpServletRequest request, String itemsLabel,
			boolean searchHint) {
		ResourceBundle rb = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
		String key = itemsLabel == null ? "ROW_LIMIT_MSG_FIXED" : "ROW_LIMIT_MSG";
		if (!searchHint)
			key += "_NO_SEARCH";
		MessageFormat mf = new MessageFormat(rb.getString(key), NLSUtil.getClientLocale(request));
		return mf.format(new Object[] { Integer.valueOf(getMaxNumRows(context)), itemsLabel });
	}
}
