package oracle.sysman.emSDK.emd.comm;

/**
 * The console side of the version handshake with agents, and its lookup of the agent that
 * monitors a target.
 */
public interface HandshakeHost2
{
	/** The console's version, sent with each request. */
	String getClientVersion();

	/** The last version an agent reported. */
	String getServerVersion(String emdUrl);

	void setServerVersion(String emdUrl, String version);

	/** The URL of the agent monitoring a target, or null. */
	String getEmdUrlForTarget(String targetName, String targetType);
}
