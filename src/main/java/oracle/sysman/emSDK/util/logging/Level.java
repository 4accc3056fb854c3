package oracle.sysman.emSDK.util.logging;

/**
 * The standard logging levels plus INCIDENT, which lies above SEVERE and marks
 * a failure that needs looking into.
 */
public class Level extends java.util.logging.Level {

	public static final Level INCIDENT = new Level("INCIDENT", 1100);

	protected Level(String name, int value) {
		super(name, value);
	}
}
