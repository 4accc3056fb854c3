package oracle.sysman.emSDK.sec.auth;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The console's login adapter: logs a user on and off.
 */
public interface EMLoginAdapter
{
    /**
     * Privilege bits used until the user's own are known: super user, repository view,
     * agent view, valid repository user; none granted.
     */
    public static final boolean[] DEFAULT_PRIV = { false, false, false, false };

    /**
     * @return if authentication is enabled
     */
    public boolean isAuthenticationEnabled();

    /**
     * Logs the user of the request on.
     * @return the authenticated user name, or null if the request was redirected
     */
    public String login(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException;

    /**
     * Logs the user of the request off.
     */
    public void logoff(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException;
}
