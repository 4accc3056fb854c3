package oracle.sysman.emSDK.util.error;

/**
 * One input error of a page: the field it concerns, its message, where on the page it
 * points (anchor, field name, the keys of its inline message and message type) and a tip.
 */
public class ErrorData {

	private final boolean m_error;
	private final String m_label;
	private final String m_message;
	private final String m_anchor;
	private final String m_fieldName;
	private final String m_inlineMessageKey;
	private final String m_tip;
	private final String m_messageTypeKey;

	public ErrorData(boolean error, String label, String message, String anchor, String fieldName,
			String inlineMessageKey, String tip, String messageTypeKey) {
		m_error = error;
		m_label = label;
		m_message = message;
		m_anchor = anchor;
		m_fieldName = fieldName;
		m_inlineMessageKey = inlineMessageKey;
		m_tip = tip;
		m_messageTypeKey = messageTypeKey;
	}

	public boolean isError() {
		return m_error;
	}

	public String getLabel() {
		return m_label;
	}

	public String getMessage() {
		return m_message;
	}

	public String getAnchor() {
		return m_anchor;
	}

	public String getFieldName() {
		return m_fieldName;
	}

	public String getInlineMessageKey() {
		return m_inlineMessageKey;
	}

	public String getTip() {
		return m_tip;
	}

	public String getMessageTypeKey() {
		return m_messageTypeKey;
	}
}
