/*
 * Keeps the per-page state of the job create and edit flow: the action, context type, user type
 * and a bit mask of changed sections built from the DESCRIPTION to CREATENOTIFICATION constants.
 * The credential helpers derive their answers from the action, context and user type strings.
 * isOperationValid asks DisplayFlags for a button mask computed from this bean. Because the
 * constructor is package-private, instances come from this package or from clone.
 */
package oracle.sysman.eml.jobs.create;

import oracle.sysman.eml.jobs.JobUtil;

// ---------------------------------------------------------------------
//  BEAN that encapsulates the flags used by the page         
// ---------------------------------------------------------------------
public class FlagsBean implements Cloneable
{

	/**
	 * Each section constant is a distinct single bit, so several can be combined with | and passed
	 * to change or isChanged.
	 */
	public static final int DESCRIPTION = 0x00000001;
	public static final int TARGETS = 0x00000002;
	public static final int TASKS = 0x00000004;
	public static final int PARAMETERS = 0x00000008;
	public static final int CREDENTIALS = 0x00000010;
	public static final int SCHEDULE = 0x00000020;
	public static final int ACCESS = 0x00000040;
	public static final int CREATENOTIFICATION = 0x00000080;

	private String m_action = "createNew";
	private String m_ctxType = "ctxActive";
	private String m_type = "TypeJob";
	private boolean m_canEdit = false;
	private boolean m_expired = false;
	private boolean m_defaultUI = true;
	private String m_userType = "view";
	private boolean m_isInfoDisplayed;
	private boolean m_bReassigned = false;
	private boolean m_bViewOnTargets = true;
	private boolean m_bUseDefaultCreds = true;
	private int m_targetSelectionType = 2;
	private boolean m_pickTargetFirst;
	private boolean m_targetsPicked = false;
	/**
	 * Starts at 0, meaning no section is marked changed; change only adds bits and nothing here
	 * clears them.
	 */
	private int m_changedElements;
	private boolean m_isWebtesterEvent;

	FlagsBean() {
	}

	public boolean isCredsCopied() 
	{
		// Returns false only when the user is not the owner and JobUtil counts the action as
		// create-like; m_userType and m_action must be non-null or equals throws.
		return ((!m_userType.equals("owner") && JobUtil.isCreateLikeAction(m_action)) ? false : true);
	}

	public boolean useCurrentOverrideCreds()
	{
		return ((!m_userType.equals("owner") && (m_action.equals("editJob") || m_action
				.equals("viewJob"))) ? false : true);
	}

	public boolean dropCACredentials()
	{
		// True only for a non-owner editing in the msTargetCA or targetCA context; for example,
		// action editJob with context ctxActive gives false.
		if (m_action.equals("editJob") && (m_ctxType.equals("msTargetCA") || (m_ctxType.equals("targetCA")))
				&& (!m_userType.equals("owner")))
		{
			return true;
		}
		return false;
	}

	public void setAction(String action)
	{
		m_action = action;
	}

	public String getAction()
	{
		return m_action;
	}

	public void setCtxType(String ctxType)
	{
		m_ctxType = ctxType;
	}

	public String getCtxType()
	{
		return m_ctxType;
	}

	public void setCanEdit(boolean canEdit)
	{
		m_canEdit = canEdit;
	}

	public boolean getCanEdit()
	{
		return m_canEdit;
	}

	public void setExpired(boolean expired)
	{
		m_expired = expired;
	}

	public boolean getExpired()
	{
		return m_expired;
	}

	public void setDefaultUI(boolean defaultUI)
	{
		m_defaultUI = defaultUI;
	}

	public boolean getDefaultUI()
	{
		return m_defaultUI;
	}

	public void setUserType(String userType)
	{
		m_userType = userType;
	}

	public String getUserType()
	{
		return m_userType;
	}

	public boolean getIsInfoDisplayed()
	{
		return m_isInfoDisplayed;
	}

	public void setIsInfoDisplayed(boolean isInfoDisplayed)
	{
		m_isInfoDisplayed = isInfoDisplayed;
	}

	public boolean isReassigned()
	{
		return m_bReassigned;
	}

	public void setReassigned(boolean bReassigned)
	{
		m_bReassigned = bReassigned;
	}

	public boolean hasViewOnTargets()
	{
		return m_bViewOnTargets;
	}

	public void setViewOnTargets(boolean bViewOnTargets)
	{
		m_bViewOnTargets = bViewOnTargets;
	}
	
	public void setType(String type)
	{
		m_type = type;
	}

	public String getType()
	{
		return m_type;
	}
	
	public void change(int element)
	{
		m_changedElements = m_changedElements | element;
	}

	public boolean isChanged(int element)
	{
		// Every bit of element must be set: after change(TARGETS), isChanged(TARGETS | TASKS)
		// computes 0x2 & 0x6 = 0x2, which is not 0x6, so it returns false.
		return (m_changedElements & element) == element;
	}

	public void setUseDefaultCreds(boolean useDefaultCreds)
	{
		m_bUseDefaultCreds = useDefaultCreds;
	}

	public void setTargetSelectionType(int targetSelectionType)
	{
		m_targetSelectionType = targetSelectionType;
	}

	public int getTargetSelectionType()
	{
		return m_targetSelectionType;
	}

	public boolean isUseDefaultCreds()
	{
		return m_bUseDefaultCreds;
	}

	public boolean isOperationValid(String event)
	{
		// An operation is allowed by default, so a null DisplayFlags or an event other than
		// submit, edit or saveToLibrary returns true.
		boolean bValid = true;

		DisplayFlags dispFlags = DisplayFlags.getDisplayFlags(this);
		if (dispFlags != null)
		{
			int showButtons = dispFlags.getButtonsToDisplay();

			// Each event is valid only if its button bit is set
			if ("submit".equals(event))
			{
				bValid = (showButtons & 4) == 4;
			}
			else if ("edit".equals(event))
			{
				bValid = (showButtons & 0x20) == 32;
			}
			else if ("saveToLibrary".equals(event))
			{
				bValid = (showButtons & 8) == 8;
			}
		}
		return bValid;
	}

	public void setIsWebtesterEvent(boolean m_isWebtesterEvent)
	{
		this.m_isWebtesterEvent = m_isWebtesterEvent;
	}

	public boolean isWebtesterEvent()
	{
		return m_isWebtesterEvent;
	}

	public void setPickTargetFirst(boolean pickTargetFirst)
	{
		m_pickTargetFirst = pickTargetFirst;
	}

	public boolean isPickTargetFirst()
	{
		return m_pickTargetFirst;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Every field is a primitive or an immutable String, so the field copy made by
		// Object.clone is independent of this bean.
		return super.clone();
	}

	public void setTargetsPicked(boolean targetsPicked)
	{
		m_targetsPicked = targetsPicked;
	}

	public boolean isTargetsPicked()
	{
		return m_targetsPicked;
	}

}
