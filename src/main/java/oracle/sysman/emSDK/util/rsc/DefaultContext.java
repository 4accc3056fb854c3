package oracle.sysman.emSDK.util.rsc;

/**
 * A proxy context that names its handler.
 */
public class DefaultContext implements ProxyContext {

	private final String m_handlerKey;

	public DefaultContext(String handlerKey) {
		m_handlerKey = handlerKey;
	}

	public String getHandlerKey() {
		return m_handlerKey;
	}
}
