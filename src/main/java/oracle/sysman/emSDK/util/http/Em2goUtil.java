package oracle.sysman.emSDK.util.http;

/**
 * Paths of the pages for small (em2go) devices: a page "area/page" has its small-device form
 * at "area/em2go/page".
 */
public class Em2goUtil {

	private static final String EM2GO = "em2go";

	/** The em2go form of a page link; its query string is kept. Null stays null. */
	public static String getEm2goPathForLink(String url) {
		if (url == null)
			return null;
		int q = url.indexOf('?');
		String path = q < 0 ? url : url.substring(0, q);
		String query = q < 0 ? "" : url.substring(q);
		if (path.startsWith(EM2GO + "/") || path.indexOf("/" + EM2GO + "/") >= 0)
			return url;
		int slash = path.lastIndexOf('/');
		return path.substring(0, slash + 1) + EM2GO + "/" + path.substring(slash + 1) + query;
	}
}
