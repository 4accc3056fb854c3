package oracle.sysman.emSDK.util.rsc;

/**
 * Says where the messages of a repository resource bundle come from: the key of the handler
 * that reads them, and whatever the handler needs besides (in subclasses).
 */
public interface ProxyContext {

	String getHandlerKey();
}
