package oracle.sysman.emSDK.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.sec.authz.EMSecurityContext;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * What the code running on the current thread works for: the client's locale, the EM user and
 * a repository connection. The connection is taken on first use and given back by
 * clearExecutionContext: the request's connection when a page request runs on the thread,
 * else a private one.
 */
public class EMExecutionContext {

	private static final ThreadLocal<EMExecutionContext> s_context = new ThreadLocal<EMExecutionContext>();

	private Connection m_conn;
	private HttpServletRequest m_connRequest;

	private EMExecutionContext() {
	}

	public static EMExecutionContext getExecutionContext() {
		EMExecutionContext ctx = s_context.get();
		if (ctx == null) {
			ctx = new EMExecutionContext();
			s_context.set(ctx);
		}
		return ctx;
	}

	/** Gives back the thread's connection and drops its context. */
	public static void clearExecutionContext() {
		EMExecutionContext ctx = s_context.get();
		s_context.remove();
		if (ctx == null || ctx.m_conn == null)
			return;
		if (ctx.m_connRequest != null)
			ConnectionService.returnConnection(ctx.m_connRequest);
		else {
			try {
				ctx.m_conn.close();
			} catch (SQLException e) {
				// the connection is gone already
			}
		}
	}

	/** Drops the thread's context without touching its connection. */
	public static void destroy() {
		s_context.remove();
	}

	/** The client's locale for a page request, else the default locale. */
	public Locale getLocale() {
		HttpServletRequest req = getRequest();
		return req != null ? NLSUtil.getClientLocale(req) : Locale.getDefault();
	}

	/** The EM user of the thread's security context, or null. */
	public String getEMUser() {
		EMSecurityContext sec = EMSecurityContext.getSecurityContext();
		return sec != null ? sec.getEMUser() : null;
	}

	/** The thread's repository connection; null when there is no connection service. */
	public Connection getConnection() throws SQLException {
		if (m_conn == null) {
			ConnectionService cs = ConnectionService.getInstance();
			if (cs == null)
				return null;
			HttpServletRequest req = getRequest();
			if (req != null) {
				m_conn = cs.getConnection(req, req.getSession(), getEMUser());
				m_connRequest = req;
			} else {
				m_conn = cs.getPrivateConnection();
			}
		}
		return m_conn;
	}

	private static HttpServletRequest getRequest() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null)
			return null;
		ExternalContext ec = fc.getExternalContext();
		return ec != null ? (HttpServletRequest) ec.getRequest() : null;
	}
}
