package oracle.sysman.eml.sec.auth;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jps.service.idstore.IdentityStoreService;

/**
 * JAAS callback handler of the console login: answers a login module's name and password
 * callbacks with the user name and password given at construction.
 */
public class EMCallbackHandler implements CallbackHandler
{
	private final String m_user;
	private final String m_pwd;

	/**
	 * @param idStore identity store of the login module's context, or null; the callbacks answered
	 *        here need only the name and password, so it is not consulted
	 */
	public EMCallbackHandler(IdentityStoreService idStore, String user, String pwd)
	{
		m_user = user;
		m_pwd = pwd;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException
	{
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] instanceof NameCallback)
				((NameCallback)callbacks[i]).setName(m_user);
			else if (callbacks[i] instanceof PasswordCallback)
				((PasswordCallback)callbacks[i]).setPassword(m_pwd == null ? null : m_pwd.toCharArray());
			else
				throw new UnsupportedCallbackException(callbacks[i]);
		}
	}
}
