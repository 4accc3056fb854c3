package oracle.sysman.emSDK.topo;

/**
 * A topology graph as the topology pages store it; only its background image is kept here,
 * as a path relative to the console's state directory.
 */
public class Graph implements java.io.Serializable
{
	private String m_backgroundImageURL;

	public String getBackgroundImageURL() {
		return m_backgroundImageURL;
	}

	public void setBackgroundImageURL(String url) {
		m_backgroundImageURL = url;
	}
}
