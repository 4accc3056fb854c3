/*
 * Login failure for an EM user that can carry an underlying exception, kept in its own field and
 * returned by getBaseException rather than through the standard cause chain.
 */
package oracle.sysman.emSDK.sec.auth;

import javax.security.auth.login.LoginException;

public class InvalidEMUserException extends LoginException
{
    private static final long serialVersionUID = 1L;

    private Exception m_exception    = null;

    public InvalidEMUserException()
    {
        super();
    }

    public InvalidEMUserException(String msg)
    {
        super(msg);
    }

    public InvalidEMUserException(String msg, Exception e)
    {
        super(msg);
        this.m_exception = e;
    }

    public Exception getBaseException()
    {
        return this.m_exception;
    }

}
