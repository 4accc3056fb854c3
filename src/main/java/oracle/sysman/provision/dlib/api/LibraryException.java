/*
 * Checked library exception that holds either a plain message or a resource-bundle key with format
 * arguments. In the localized form, getMessages looks the key up for the given locale, formats it,
 * and appends the cause's messages, recursing into causes that also implement
 * LocalizedMessageException. getMessage takes the first entry of that list in English.
 */
package oracle.sysman.provision.dlib.api;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class LibraryException extends Exception implements
        LocalizedMessageException {
	private static final long serialVersionUID = -3791014664479715702L;

	/**
	 * Set only by the resource-key constructor; it chooses the branch taken in both getMessages
	 * and getMessage.
	 */
	private boolean isLocalized = false;
	private String resourceBundleName;
	private String resourceKey;
	private Object[] args;
	/**
	 * Kept alongside the superclass cause so getMessage can fall back to the cause's message when
	 * no plain message was given.
	 */
	private Throwable cause = null;	
	private String msg = null;
	
	public LibraryException(String msg) {
		super(msg);
		this.msg = msg;
	}
	
	public LibraryException(Throwable cause) {
		super(cause);
		this.cause = cause;
	}
	
	public LibraryException(String msg, Throwable cause) {
		super(msg, cause);
		this.msg = msg;
		this.cause = cause;
	}	

	public LibraryException(String resourceBundleName, String resourceKey,
			Object[] args, Throwable cause) {
		super(cause);
		this.isLocalized = true;
		this.resourceBundleName = resourceBundleName;
		this.resourceKey = resourceKey;
		this.args = args;
		this.cause = cause;
	}

	public LibraryException(String resourceBundleName, String resourceKey) {
		this(resourceBundleName, resourceKey, null, null);
	}

	public LibraryException(String resourceBundleName, String resourceKey,
			Object[] args) {
		this(resourceBundleName, resourceKey, args, null);
	}


    @Override
    public List<String> getMessages(Locale locale) {
    	List<String> mesgList = new ArrayList<String>();
    	// ResourceBundle lookup and getString throw MissingResourceException if the bundle or key
    	// is absent, so a localized exception needs both to exist.
    	if (isLocalized) {
	    	ResourceBundle rb = ResourceBundle
	                .getBundle(resourceBundleName, locale);
    		String mesg = rb.getString(resourceKey);
    		// Without args the raw bundle text is used as it stands; MessageFormat quoting rules
    		// apply only when args are given.
    		if (args != null) {
    			mesg = MessageFormat.format(mesg, args);
    		}
    		mesgList.add(mesg);
            Throwable cause = getCause() ;
            if (cause != null) {
            	List<String> causeMesgList;
            	if (cause instanceof LocalizedMessageException) {
            		causeMesgList = ((LocalizedMessageException)cause).getMessages(locale);
            	} else {
            		causeMesgList = new ArrayList<String>();
            		// A cause that is not localized contributes its message unchanged, which may
            		// be null.
            		causeMesgList.add(cause.getMessage());
            	}
            	mesgList.addAll(causeMesgList);
            }
    	} else {
    		// getMessage here is this class's override, so an exception built from a cause alone
    		// reports its cause's message.
    		if (getMessage() != null) {
    			mesgList.add(getMessage());
    		}
    	}
        return mesgList;
    }

    @Override
    public String getMessage() {
    	if (isLocalized) {
    		List<String> mesgList = getMessages(Locale.ENGLISH);
    		// With a localized exception the first entry always comes from this exception's own
    		// key, never from a cause.
    		if (mesgList != null && mesgList.size() > 0) {
    			return mesgList.get(0);
    		}
    		return null;
    	} else {
    		if (msg != null) {
    			return msg;
    		} 
    		if (cause != null) {
    			return cause.getMessage();
    		}
    		return null;
    	}

    }    
}
