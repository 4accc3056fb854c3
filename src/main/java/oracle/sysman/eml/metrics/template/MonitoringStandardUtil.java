package oracle.sysman.eml.metrics.template;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.compliance.resources.StandardProxyMsg;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.jobs.JobUtil;

/**
 *  This class has the Utility method for monitoring standards 
 *  
 *
 */
public class MonitoringStandardUtil
{
	private static final Logger s_log = Logger.getLogger (MonitoringStandardUtil.class);
	
	/*
	 * called to get the formatted standard name built from the display name and the version
	 * using the FULLSTANDARDNAME pattern. 
	 */
	
	public static final String getFormattedStandardName(String display_name, int version, Locale locale) 
	{
    	// getBundle and getString throw MissingResourceException when the bundle or the
    	// FULLSTANDARDNAME key is absent; nothing here catches it.
    	ResourceBundle rb = ResourceBundle.getBundle ( MonitoringStandardMsg.class.getName(), locale );
	
	    String formattedName = null;
    	MessageFormat mf = new MessageFormat ( rb.getString ( "FULLSTANDARDNAME" ) );
	    // version is boxed to an Integer, so a plain {1} in the pattern is formatted with the
	    // locale's number format; 1200 would show as "1,200" in an English locale.
	    Object args[] = {display_name, version};
	    formattedName = mf.format ( args );
    
    	return formattedName;	
	}

    /**
   	* Called to get a supplied bundle string if it is available, otherwise return the default string
	* example : rb_nlsid="STD_ORACLE_HOSTING_CONFIG", 
	* 			looked up by using ResourceBundle.getString(rb_nlsid).
	* @param defaultString is string to return if no value is found
	* @param rb_nlsid is nlsid string to be used to find the value
	* @param locale is locale to use for localization
	*
	* @return A string that is either the value that was found or the default string.
	*
    */

	public static final String getProxyBundleString(String defaultString, String rb_nlsid, Locale locale)
	{
		ResourceBundle rb = ResourceBundle.getBundle(StandardProxyMsg.class.getName(), locale);
		String value = defaultString;
		// A null rb_nlsid, or a key the bundle lacks, leaves the result as defaultString, which
		// may itself be null.
		if (rb != null && rb_nlsid != null) {
			try {
				value = rb.getString(rb_nlsid);
			}
			catch (MissingResourceException e) {
            	/* No value found, value will be the default string */
			}
		}

		return value;
	}

	/*
	 * called to get the formatted standard name built from the display name and the version.
	 * The standard name is either supplied by the default name or from a unique value
	 *  in the resource string file. 
	 */
	
	public static final String getFormattedStandardName(String display_name, String display_name_nlsid, int version, Locale locale) 
	{
		// The localized name is resolved first, falling back to display_name, and only then is the
		// version pattern applied.
		String standardName = getProxyBundleString(display_name, display_name_nlsid, locale);
    	return getFormattedStandardName(standardName, version, locale);	
	}

	/*
	 * called to get the usage type based on the bundle 
	 */
	
	public static String getUsageType (int usage, Locale locale)
	{
		ResourceBundle bundle = ResourceBundle.getBundle ( MonitoringStandardMsg.class.getName(), locale );
		// 1, 2 and 3 map to their labels; every other value, including 0 and negatives, maps to
		// the UNKNOWN entry.
		switch(usage) {
	
		case 1:
			return bundle.getString("CONFIG");
		
		case 2:
			return bundle.getString("MONITORING");

		case 3:
			return bundle.getString("PROVISIONING");
		default:
			return bundle.getString("UNKNOWN");
		}
	}
	
	/*
	 * called to get the formatted repository date, using the given timezone region
	 */
	public static String getFormattedReposDate(Timestamp date, String region) {
		
		// Only valid inside a JSF request, because getCurrentInstance returns null outside one.
		// The cast assumes the external request is a servlet request.
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		
		return JobUtil.getFormattedReposDate (date,region,request);
	}
	
	/*
	 * called to create a system exception for displays
	 */
	
	public static EMSystemException setSystemException(Locale locale, Throwable e) {
		
		s_log.finest("EXCEPTION",e);
		
        ResourceBundle bundle = ResourceBundle.getBundle (MonitoringStandardMsg.class.getName(), locale );
        
		// e.getMessage() may be null; it is passed on unchanged as the ERR_EXCEPTION argument.
		Object[] err = {e.getMessage()};
		
		// The bundle name passed is the runtime class of the bundle found for locale, which can be
		// a locale-specific subclass rather than MonitoringStandardMsg itself.
		LocalizedMessage concise = new LocalizedMessage( bundle.getClass().getName() , "ERR_UNKNOWNERROR" ) ;
		LocalizedMessage details = new LocalizedMessage( bundle.getClass().getName() , "ERR_EXCEPTION", err ) ;
		
		return  new EMSystemException(MessageType.ERROR, concise, details, e );
	}
	
	/* return localized target type if possible */
	public static String translateTargetType( String targetType ) {
		// The raw type name is returned when no localized label exists.
		String translatedType = TargetMetricUtil.getLocalizedTargetTypeLabel( targetType );
		
		if (null == translatedType)
			translatedType = targetType;
		
		return translatedType;
	}
	
    /**
     * This Function is used to format the date according to the given locale
     * @param locale user locale
     * @param date date to format
     * @return Formatted Date String
     */
    public static final String formatDate(Locale locale,Timestamp date)
    {
        // A null date, or any formatting failure (logged as a warning), gives an empty string
        // rather than null.
        String formatted_date = "";
        if (date!=null)
            try {
                DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
                formatted_date = formatter.format(date);
            } catch (Exception e) {
                s_log.warning("Error attempting to format date: "+e);
            }
       return formatted_date;
    }
    
    /**
     * This Function is used to format the date according to the given locale
     * @param locale user locale
     * @param date date to format
     * @return Formatted Date String
     */
    public static final String formatDate(Locale locale,Date date)
    {
        String formatted_date = "";
        if (date!=null)
            try {
                DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
                formatted_date = formatter.format(date);
            } catch (Exception e) {
                s_log.warning("Error attempting to format date: "+e);
            }
       return formatted_date;
    }
	

}
