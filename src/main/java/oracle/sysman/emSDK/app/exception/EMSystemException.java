package oracle.sysman.emSDK.app.exception;

/**
 * An unchecked failure of the system (repository, configuration...), with a short message for
 * the user, an optional detailed one and its type.
 */
public class EMSystemException extends RuntimeException {

	private MessageType m_msgType;
	private LocalizedMessage m_concise;
	private LocalizedMessage m_details;

	public EMSystemException() {
	}

	public EMSystemException(MessageType type, LocalizedMessage concise, LocalizedMessage details) {
		this(type, concise, details, null);
	}

	public EMSystemException(MessageType type, LocalizedMessage concise, LocalizedMessage details, Throwable cause) {
		if (cause != null)
			initCause(cause);
		m_msgType = type;
		m_concise = concise;
		m_details = details;
	}

	public void setMsgType(MessageType type) {
		m_msgType = type;
	}

	public LocalizedMessage getConciseMessage() {
		return m_concise;
	}

	public void setConciseMessage(LocalizedMessage concise) {
		m_concise = concise;
	}

	public String getMessage() {
		if (m_concise == null)
			return super.getMessage();
		return m_details == null || m_details == m_concise ? m_concise.toString()
			: m_concise + ": " + m_details;
	}
}
