/*
 * Represents a login session on a connection. The session's reference string also serves as its
 * session id, which every remote call sends first. loginWithPassword starts a session from the
 * connection's username and password, and logout ends it by sending that id. The other methods
 * look sessions up, read fields, fetch a SessionRecord, or resolve the host the session is on.
 * Failures go to FaultHandler: authentication failures to a handler of their own, everything else
 * to the generic one.
 */
package oracle.sysman.provision.virtualization.xen.api;

import java.util.Date;
import java.util.Map;

import oracle.sysman.provision.virtualization.xen.faults.FaultHandler;
import oracle.sysman.provision.virtualization.xen.faults.SessionAuthenticationFailedException;
import oracle.sysman.provision.virtualization.xen.faults.SessionInvalidException;
import oracle.sysman.provision.virtualization.xen.util.XenApiUtils;

@SuppressWarnings("unchecked")
public class Session extends XenEntity {

	protected Session(Ref ref, XenClientConnection connection) {
		super(ref, connection);
	}

	/**
	 * The id is the Ref string itself, so for a session the reference and the session id are the
	 * same value.
	 */
	@Override
	public String getSessionId() {
		return getRef().toString();
	}

	public static class SessionRecord extends XenEntity.XenEntityRecord {
		/**
		 * Unlike SR's record, these fields are private and can be read only through the getters
		 * below.
		 */
		private String	uuid;
		private Date	lastActive;

		@SuppressWarnings( { "unchecked" })
		private SessionRecord(Map response) {
			super();
			uuid = (String) response.get("uuid");
			lastActive = (Date) response.get("last_active");
		}

		/**
		 * @return the lastActive
		 */
		public Date getLastActive() {
			return lastActive;
		}

		/**
		 * @return the uuid
		 */
		public String getUuid() {
			return uuid;
		}
	}

	@SuppressWarnings( { "unchecked" })
	public SessionRecord getRecord() throws XenApiServiceException, SessionInvalidException {
		final String method_name = "session.get_record";
		// The same string is sent twice: first as the session id, then as the object whose record
		// is wanted.
		final Object[] method_params = { getSessionId(), getRef().toString() };
		try {
			final Object result = getConnection().execute(method_name, method_params);
			final SessionRecord record = new SessionRecord((Map) result);
			return record;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
		// This line is reached only when the generic handler returns instead of throwing.
		return null;
	}

	public static Session getByUUID(XenClientConnection conn, String uuid) throws XenApiServiceException {

		String method_name = "session.get_by_uuid";

		try {
			Object[] methodParams = { conn.getSession().getSessionId(), uuid };

			Ref ref = XenApiUtils.toRef(conn.execute(method_name, methodParams));

			if (ref == null) {
				return null;
			}

			return new Session(ref, conn);
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		return null;
	}

	@SuppressWarnings( { "unchecked" })
	static Session loginWithPassword(XenClientConnection connection) throws SessionAuthenticationFailedException,
			XenApiServiceException {

		String method_name = "session.login_with_password";

		// Only the credentials are sent, because no session id exists until this call succeeds.
		final Object[] method_params = { connection.getUname(), connection.getPword() };
		try {

			Object result = connection.execute(method_name, method_params);
			// The returned string becomes both the Ref and, through getSessionId, the id used in
			// every later call.
			Session record = new Session(Ref.createNew((String) result), connection);
			return record;
		}
		catch (XenApiServiceException xase) {
			// Login failures go to the authentication-specific handler rather than the generic
			// one; null is returned if it does not throw.
			FaultHandler.handleSessionAuthenticationFailed(xase);
		}
		return null;
	}

	/**
	 * This uses the connection passed in rather than getConnection(), and sends only the session
	 * id.
	 */
	void logout(XenClientConnection connection) throws XenApiServiceException {
		String method_name = "session.logout";
		Object[] method_params = { getSessionId() };

		try {
			connection.execute(method_name, method_params);
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}
	}

	public String getUUID() throws XenApiServiceException {
		String method_name = "session.get_uuid";

		Object obj = getFieldValue(method_name);
		return (java.lang.String) obj;
	}

	public Date getLastActive() throws XenApiServiceException {
		String method_name = "session.get_last_active";

		Object obj = getFieldValue(method_name);
		return (java.util.Date) obj;
	}

	public Host getThisHost() throws XenApiServiceException, SessionInvalidException {
		String method_name = "session.get_this_host";
		Object[] method_params = { getSessionId(), getRef().toString() };

		try {
			Object result = getConnection().execute(method_name, method_params);
			// The reply is cast and wrapped directly, not passed through XenApiUtils.toRef as it
			// is in getByUUID.
			String ref_str = (String) result;
			Ref ref = Ref.createNew(ref_str);
			Host host = new Host(ref, getConnection());
			return host;
		}
		catch (XenApiServiceException xase) {
			FaultHandler.handleGenericException(xase);
		}

		return null;
	}
}
