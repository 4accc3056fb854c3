package oracle.sysman.emSDK.util.jdk;

import java.util.TimeZone;

/**
 * Styles in which NLSUtil shows a time zone's name.
 */
public class TimeZoneDisplay {

	/** Short name, such as "PST". */
	public static final int SHORT = TimeZone.SHORT;
}
