package oracle.sysman.emSDK.events.evtmodel;

import java.util.Locale;

import oracle.sysman.core.model.events.evtmodel.util.EventUtility;
import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * This is container class used to have the message to be thrown in exceptions
 * of Event SDK APIs. It holds the English message in String form, as
 * appeared in actual exception, along with the resource bundle, NLS ID and
 * arguments used to localize it.
 */
public class ExceptionMessage {
	private String mMsg = null;
	private String mBundleName = null;
	private String mNLSID = null;
	/**
	 * The argument array is kept as passed in and returned as is, so later changes to it by any
	 * holder show up in the localized text.
	 */
	private Object[] mArgs = null;

	/**
	 * No bundle, NLS ID or arguments are set, so only the English text is held.
	 */
	public ExceptionMessage(String msg) {
		mMsg = msg;
	}

	public ExceptionMessage(String msg, String bundleName, String nlsID,
			Object[] args) {
		mMsg = msg;
		mBundleName = bundleName;
		mNLSID = nlsID;
		mArgs = args;
	}

	/**
	 * Gets message text
	 * 
	 * @return Message text
	 */
	public String getMessage() {
		return mMsg;
	}
	
	/**
	 * Gets resource bundle name
	 * 
	 * @return Resource bundle name
	 */
	public String getBundleName() {
		return mBundleName;
	}
	
	/**
	 * Gets NLS ID
	 * 
	 * @return NLS ID
	 */
	public String getNLSID() {
		return mNLSID;
	}
	
	/**
	 * Gets message arguments
	 * 
	 * @return Message arguments
	 */
	public Object[] getArguments() {
		return mArgs;
	}
	
	/**
	 * This method will look into ExceptionMessage and give the corresponding
	 * localized message for specified locale.
	 * 
	 * @param locale
	 *          : locale for which localized message need to be given.
	 */
	public String getMessage(Locale locale)
	{
	
		// A null English message returns null without trying the bundle, even when an NLS ID is
		// set.
		if (mMsg != null)
		{
			return EventUtility.getLocalizedMessage(this, locale);
		}
		else
		{
			return getMessage();
		}
	}

	/**
	 * Returns the message localized for the locale of the current execution
	 * context.
	 */
	public String getLocalizedMessage()
	{
		Locale locale = EMExecutionContext.getExecutionContext().getLocale();
		return getMessage(locale);
	}
}
