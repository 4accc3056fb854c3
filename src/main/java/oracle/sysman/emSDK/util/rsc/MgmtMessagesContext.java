package oracle.sysman.emSDK.util.rsc;

/**
 * Messages of one subsystem of the repository's message table.
 */
public class MgmtMessagesContext extends DefaultContext {

	/** Key under which the handler of the message table is registered. */
	public static final String MGMT_MESSAGES_HANDLER = "mgmt_messages";

	private final String m_subsystem;

	public MgmtMessagesContext(String subsystem) {
		super(MGMT_MESSAGES_HANDLER);
		m_subsystem = subsystem;
	}

	public String getSubsystem() {
		return m_subsystem;
	}
}
