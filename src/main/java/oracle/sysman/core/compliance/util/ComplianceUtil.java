package oracle.sysman.core.compliance.util;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.core.compliance.resources.ComplianceMsg;
import oracle.sysman.core.compliance.resources.StandardProxyMsg;
import oracle.sysman.core.model.compliance.stdeval.ResultsTreeModel2;
import oracle.sysman.core.model.compliance.stdeval.TargetFilterModel;
import oracle.sysman.emSDK.app.exception.EMApplicationException;
import oracle.sysman.emSDK.app.exception.EMSystemException;
import oracle.sysman.emSDK.app.exception.LocalizedMessage;
import oracle.sysman.emSDK.app.exception.MessageType;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.view.util.AdfUtil;
import oracle.sysman.eml.jobs.JobUtil;

/**
 * Compliance general utility methods
 */

public class ComplianceUtil
{
	 /** Standard logging */
	 private static final Logger s_log           = Logger.getLogger (ComplianceUtil.class);

	 /**
	  * This is the delimiter for both event message parameters and column-name lists.
	  */
	 private static final String AMPERSAND       = "&";

	 /**
	  * Percent signs bracket a column name in the user-friendly message format.
	  */
	 private static final String PERCENT         = "%";

	 private static final String OPEN_BRACE      = "{";

	 private static final String CLOSE_BRACE     = "}";

	 /**
	  * These three names must match the severity strings exactly, since translateSeverity compares
	  * with equals.
	  */
	 private static final String CRITICAL = "CRITICAL";

	 private static final String WARNING = "WARNING";

	 private static final String INFORMATIONAL = "INFORMATIONAL";

	 /** SQL query to extract out the timezone region for target. */
	 private static final String TimezoneRegion =
							   "SELECT timezone_region "
						     +"FROM MGMT_TARGETS "
						     +"WHERE target_name = ? AND target_type = ?";

	/**
	 * Generate a formatted standard name - used by the results tree model. This method takes
	 * a display name and a version and produces a localized tree node label
	 *
	 * @param display_name -- the non-localized display name
	 * @param version -- the version
	 * @param locale -- the locale
	 * @return formatted tree node label
	 */
	public static final String getFormattedStandardName (String display_name,
														 int version,
	 												     Locale locale)
	{
		ResourceBundle rb = ResourceBundle.getBundle (ComplianceMsg.class.getName(), locale);
		MessageFormat mf = new MessageFormat(rb.getString("FULLSTANDARDNAME"));
		// The version is passed as a number, so a plain {1} in the pattern gets locale grouping;
		// in an English locale, 1000 is shown as "1,000".
		Object[] args = {display_name, version};
		String formattedName = mf.format(args);
		return formattedName;
	}


	/**
	 * Generate a formatted standard name - used by the results tree model. This method takes
	 * a display name (localized through its nlsid) and a version and produces a localized
	 * tree node label
	 *
	 * @param dname -- the non-localized display name
	 * @param dname_nlsid -- the nlsid to extract out
	 * @param version -- the version
	 * @param locale -- the locale
	 * @return formatted tree node label
	 */
	public static final String getFormattedStandardName (String dname,
			  											 String dname_nlsid,
			  											 int version,
			  											 Locale locale)
	{

	   String display_name = ComplianceUtil.getProxyBundleString(dname, dname_nlsid, locale);
	   return getFormattedStandardName(display_name, version, locale);
    }

	/**
	 * Return the localized display name of a standard. If not found, will use default String
	 * @param defaultString -- the default String
	 * @param nlsid -- the nlsid to extract out
	 * @param locale -- the locale
	 * @return localized string
	 */
	public static final String getProxyBundleString(String defaultString, String nlsid, Locale locale) {

		// get the resource bundle
        ResourceBundle rb = ResourceBundle.getBundle (StandardProxyMsg.class.getName(), locale);
        String value = defaultString;

        // A null nlsid or a key missing from the bundle falls back to the default string. A
        // missing bundle still throws from getBundle above.
        if (rb != null && nlsid != null) {
            try {
                value = rb.getString (nlsid);
            } catch (MissingResourceException e) {
            	// value = defaultString
            }
        }

        return value;
   }


	/**
	 * Generate the formatted message for an event.
	 *
	 * @param msg -- the non-localized display message
	 * @param params -- event message parameters (if any)
	 * @return formatted event message
	 */
	public static final String getFormattedEventMessage (String msg, String params)
	{

		// format the event message parameters
        if ((params != null) && (params.length() > 0))
        {
            ArrayList<String> param_list = new ArrayList<String>();
            StringTokenizer st = null;
            MessageFormat mf = null;

            mf = new MessageFormat (msg);
            // Parameters are matched to {0}, {1}, and so on in order. Empty tokens are dropped,
            // and a placeholder with no matching parameter stays as literal "{n}" text.
            st = new StringTokenizer (params,AMPERSAND);

            while (st.hasMoreTokens())
            {
            	param_list.add(st.nextToken());
            }

            msg = mf.format(param_list.toArray());
        }

 	    return msg;
	}


	/**
	 * Add 1 day to a date.
	 * @param date
	 * @return new date that is incremented by 1 day from the input date
	 */
	public static final Date add1Day(Date date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		// Adding a calendar day keeps the wall-clock time in the default time zone, so across a
		// daylight-saving change the gap can be 23 or 25 hours. A null date throws on setTime.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}


	/**
	 * Translate Java format to user-friendly format.
	 * Ex: if java_format_msg = "{0} {1} {2} {3}" and
	 *     msg_cols = "EVENT_NAME&SEVERITY&OCCURRED_TIME&ACK"
	 *     then the translated message will be "%EVENT_NAME% %SEVERITY% %OCCURRED_TIME% %ACK%"
	 *
	 * @param java_format_msg -- the original java format message
	 * @param msg_cols -- s string containing a delimited set of colum names - each
	 *                    element in the list maps to 1 value in the localized message
	 * @return user-friendly message
	 */
	public static final String javaToUserMsg(String java_format_msg, String msg_cols)
	{
	     String userMsg = null;
	     ArrayList<String> cols = new ArrayList<String>();
	     StringTokenizer st = null;
	     MessageFormat mf = null;

	     // When either argument is null the Java message is returned unchanged, with no
	     // placeholder rewriting.
	     if ((java_format_msg != null) && (msg_cols != null))
	     {
	    	    mf = new MessageFormat (java_format_msg);
	    	    // StringTokenizer drops empty tokens, so "A&&B" yields two columns and every later
	    	    // placeholder index shifts down by one.
	    	    st = new StringTokenizer (msg_cols,AMPERSAND);

	    	    while (st.hasMoreTokens())
	            {
	            	cols.add(PERCENT + st.nextToken() + PERCENT);
	            }

	    	    userMsg = mf.format(cols.toArray());
	     }
	     else
	     {
	    	    return java_format_msg;
	     }

	     return userMsg;
	}


	/**
	 * Translate user-friendly format to Java format.
	 * Ex: if user_format_msg = "%EVENT_NAME%%SEVERITY%%OCCURRED_TIME%%ACK%"
	 *     then translated message will be "{0}{1}{2}{3}" AND
	 *          extracted columns will be "EVENT_NAME&SEVERITY&OCCURRED_TIME&ACK"
	 *
	 * @param user_format_msg -- the original user-friendly message
	 * @return String[] -- array of 2 elements where the 1st element is the java message
	 *                     and the 2nd element is a delimited string of column names
	 */
	public static final String[] userToJavaMsg(String user_format_msg)
	{
		// returned structure
		String[] javaMsg = new String[2];

		StringBuffer msg = new StringBuffer();
		StringBuffer cols = new StringBuffer();

		// extraction variables
        int col_sidx = -1;
        int col_eidx = -1;
        int i = 0;

       // Each pass cuts the text at the next pair of percent signs, so "Host %NAME% is %STATE%"
       // becomes "Host {0} is {1}" with columns "NAME&STATE". A lone percent with no closing
       // partner is kept as literal text, and null or empty input leaves both returned elements
       // null.
       while ((user_format_msg != null) && (user_format_msg.length() > 0))
       {
           col_sidx = user_format_msg.indexOf(PERCENT);
           col_eidx = user_format_msg.indexOf(PERCENT, col_sidx+1);

      	   if ((col_sidx != -1) && (col_eidx != -1))
      	   {
      		   // append message fragment
      		   msg.append(user_format_msg.substring(0,col_sidx)).append(OPEN_BRACE).append(i).append(CLOSE_BRACE);

      		   // append column
      		   if (cols.length() == 0)
      		      cols.append(user_format_msg.substring(col_sidx+1,col_eidx));
      		   else
      			  cols.append(AMPERSAND).append(user_format_msg.substring(col_sidx+1,col_eidx));

      		   // move the pointer
      		   user_format_msg = user_format_msg.substring(col_eidx+1,user_format_msg.length());
      	   }
      	   else
      	   {
      		   // append final message fragment
      		   msg.append(user_format_msg);

      		   // exit
      		   user_format_msg = null;
      	   }

      	   // increment arg index
      	   i++;
       }

       // return values
       if (msg.length() > 0)
       {
    	    javaMsg[0] = msg.toString();
       }

       if (cols.length() > 0)
       {
    	    javaMsg[1] = cols.toString();
       }

       return javaMsg;
	}




	/**
	 * Translate 'null' String reference into empty string
	 * @param data
	 * @return data
	 */
	public static String checkNull(String data)
	{
	   return ((data == null) ? "" : data);
	}


	/**
	 * Get a timestamp by column name - but if it is null then
	 * return an empty timestamp.
	 * @param rset
	 * @return not null Timestamp
	 */
	public static Timestamp getNonNullTimestamp(ResultSet rset, String colName)
	{
       // The epoch (Timestamp(0)) stands for "no value", so callers cannot tell an SQL NULL from a
       // genuine epoch value.
       Timestamp value = new Timestamp(0);

       try
       {
     	  if (rset != null)
     	  {
     		 value = rset.getTimestamp(colName);

     	     if (value == null)
     	     {
     	    	 value = new Timestamp(0);
     	     }
     	  }
       }
       catch (Throwable e)
       {
     	  // log and fall back to the epoch
     	  s_log.warning("Error attempting to read timestamp: " + e);
       }

  	   return value;
	}


	/**
	 * Get a timestamp by column index - but if it is null then
	 * return an empty timestamp.
	 * @param rset
	 * @return not null Timestamp
	 */
	public static Timestamp getNonNullTimestamp(ResultSet rset, int colIdx)
	{
       Timestamp value = new Timestamp(0);

       try
       {
     	  if (rset != null)
     	  {
     		 value = rset.getTimestamp(colIdx);

     	     if (value == null)
     	     {
     	    	 value = new Timestamp(0);
     	     }
     	  }
       }
       catch (Throwable e)
       {
     	  // log and fall back to the epoch
     	  s_log.warning("Error attempting to read timestamp: " + e);
       }

  	   return value;
	}



	/**
	 * Format a Timestamp into the user's preferred format.
	 * @param locale -- specified user's locale
	 * @param date -- raw timestamp
	 * @return formatted date
	 */
	public static final String formatDate (Locale locale, Timestamp date)
	{
	  	  String formatted_date = "";

		  if (date != null)
		  {
		  	 try
		     {
		        // Both date and time are shown at MEDIUM length. A null locale or a formatting
		        // error is logged, and the empty string is returned instead.
		        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
		        									 	 	 	 	  DateFormat.MEDIUM,
		        									 	 	 	 	  locale);
		  	    // Formatting goes through the Date view, so nanoseconds below the millisecond are
		  	    // not shown.
		  	    formatted_date = formatter.format(date);
		     }
		  	 catch (Exception e)
		  	 {
		  	     s_log.warning("Error attempting to format date: " + e);
		  	 }
		  }

		  return formatted_date;
	}


	/**
	 * Format a Date into the user's preferred format.
	 * @param locale -- specified user's locale
	 * @param date -- raw date
	 * @return formatted date
	 */
	public static final String formatDate (Locale locale, Date date)
	{
  	   String formatted_date = "";

	   if (date != null)
	   {
	  	 try
	     {
	        // This has the same rules as the Timestamp overload: a null date, a null locale or a
	        // failure yields "".
	        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
	        									 	 	 	  DateFormat.MEDIUM,
	        									 	 	 	  locale);

  	        formatted_date = formatter.format(date);
	     }
	  	 catch (Exception e)
	  	 {
	  	    s_log.warning("Error attempting to format date: " + e);
	  	 }
	   }

	   return formatted_date;
	}


	/**
	 * Retrieve the localized string that represents the importance level
	 * @param importanceVal - the importance value
	 * @param locale - the specified locale
	 * @return localized string that represents the importance level
	 */
	public static String getImportanceText(int importanceVal, Locale locale)
	{

		ResourceBundle bundle = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);

		// Only 0 to 5 have labels; any other value, including a negative one, is shown as NA.
		switch (importanceVal)
		{
		  case 0:
		    // getString throws MissingResourceException if the key is absent from the locale's
		    // bundle chain.
		    return bundle.getString("IMPORTANCE_LEVEL0");
		  case 1:
			return bundle.getString("IMPORTANCE_LEVEL1");
		  case 2:
			return bundle.getString("IMPORTANCE_LEVEL2");
		  case 3:
			return bundle.getString("IMPORTANCE_LEVEL3");
		  case 4:
			return bundle.getString("IMPORTANCE_LEVEL4");
		  case 5:
			return bundle.getString("IMPORTANCE_LEVEL5");
		  default:
			return bundle.getString("NA");
		}
	}


	/**
	 * Retrieve the localized string that represents the lifecycle level
	 * @param lifecycleVal - the lifecycle value
	 * @param locale - the specified locale
	 * @return localized string that represents the lifecycle level
	 */
	public static String getLifecycleText(int lifecycleVal, Locale locale)
	{
		ResourceBundle bundle = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);

		// Only 1 to 3 have labels; 0 and any other value are shown as NA.
		switch (lifecycleVal)
		{
		  case 1:
			return bundle.getString("STATUS_DEV");
		  case 2:
			return bundle.getString("STATUS_PROD");
		  case 3:
			return bundle.getString("STATUS_RET");
		  default:
			return bundle.getString("NA");
		}
	}


	/**
	 * Retrieve the localized string that represents the usage type
	 * @param usage - the usage value
	 * @param locale - the specified locale
	 * @return localized string that represents the usage type
	 */
	public static String getUsageType(int usage, Locale locale)
	{
		ResourceBundle bundle = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);

		// Values other than 1 to 3 are shown as UNKNOWN.
		switch (usage)
		{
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

	/**
	 * Set a system exception based on a throwable
	 * @param locale - the specified locale
	 * @param e - the throwable
	 * @return system exception
	 */
	public static EMSystemException setSystemException(Locale locale, Throwable e)
	{
		s_log.finest("EXCEPTION",e);

	    ResourceBundle bundle = ResourceBundle.getBundle (ComplianceMsg.class.getName(), locale);
	    // A null throwable fails here; a null message is passed through as the {0} argument.
	    Object err[] = { e.getMessage() };
	    // The bundle's runtime class name is used, which may be a locale-specific subclass of
	    // ComplianceMsg rather than ComplianceMsg itself.
	    LocalizedMessage concise = new LocalizedMessage(bundle.getClass().getName(), "ERR_UNKNOWNERROR");
	    LocalizedMessage details = new LocalizedMessage(bundle.getClass().getName(), "ERR_EXCEPTION", err);
	    return new EMSystemException(MessageType.ERROR,concise,details,e);
	}


	/**
	 * Set an application error - details are built from the throwable's message
	 * @param locale - the specified locale
	 * @param concise_msgId - the msg_id for concise portion of the message
	 * @param e - the throwable
	 * @return application exception
	 */
	public static EMApplicationException setErrorMessage(Locale locale, String concise_msgId, Throwable e)
	{
       ResourceBundle bundle = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);
       MessageFormat mf = new MessageFormat(bundle.getString("ERR_EXCEPTION"));
       // A throwable with no message is rendered as the text "null" inside the ERR_EXCEPTION
       // detail.
       String[] s = {e.getMessage()};
       String d = mf.format(s);
       LocalizedMessage[] lm = ComplianceUtil.setMessageInfo(locale, concise_msgId, null);
       return new EMApplicationException(MessageType.ERROR, lm[0], new LocalizedMessage(d));
	}


	/**
	 * Set an application error
	 * @param locale - the specified locale
	 * @param concise_msgId - the msg_id for concise portion of the message
	 * @param details_msgId - the msg_id for details portion of the message
	 * @return application exception
	 */
	public static EMApplicationException setErrorMessage(Locale locale, String concise_msgId, String details_msgId)
	{
	       // set the message info
	       LocalizedMessage[] lm = ComplianceUtil.setMessageInfo(locale, concise_msgId, details_msgId);
	       return new EMApplicationException(MessageType.ERROR, lm[0], lm[1]);
	}



	/**
	 * Set an application warning
	 * @param locale - the specified locale
	 * @param concise_msgId - the msg_id for concise portion of the message
	 * @param details_msgId - the msg_id for details portion of the message
	 * @return application exception
	 */
	public static EMApplicationException setWarningMessage(Locale locale, String concise_msgId, String details_msgId)
	{
	       // set the message info
	       LocalizedMessage[] lm = ComplianceUtil.setMessageInfo(locale, concise_msgId, details_msgId);
	       return new EMApplicationException(MessageType.WARNING, lm[0], lm[1]);
	}


	/**
	 * Set an application info message
	 * @param locale - the specified locale
	 * @param concise_msgId - the msg_id for concise portion of the message
	 * @param details_msgId - the msg_id for details portion of the message
	 * @return application exception
	 */
	public static EMApplicationException setInfoMessage(Locale locale, String concise_msgId, String details_msgId)
	{
	       // set the message info
	       LocalizedMessage[] lm = ComplianceUtil.setMessageInfo(locale, concise_msgId, details_msgId);
	       return new EMApplicationException(MessageType.INFO, lm[0], lm[1]);
	}


	/**
	 * Returns a localized pair of strings
	 * @return localized pair of strings
	 */
	public static LocalizedMessage[] setMessageInfo(Locale locale, String cMsg_Id, String dMsg_Id)
	{
	       ResourceBundle bundle = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);

	       // retrieve the concise message required by LocalizedMessage class
	       String c = cMsg_Id == null
	       				  ? bundle.getString("ERR_UNKNOWNERROR")
	       				  :	bundle.getString(cMsg_Id);

	       // retrieve the details message required by LocalizedMessage class
	       String d = dMsg_Id == null
	       		          ? bundle.getString("ERR_UNKNOWNERROR")
	       		          : bundle.getString(dMsg_Id);

	       // return
	       LocalizedMessage lm[] = new LocalizedMessage[2];

	       lm[0] = new LocalizedMessage(c);
	       lm[1] = new LocalizedMessage(d);

	       return lm;
	}


	/**
	 * Return the translated target type
	 * @param targetType
	 * @return translated target type
	 */
	public static String translateTargetType(String targetType)
	{
		// A type with no localized label falls back to the raw type name.
		String translatedType = TargetMetricUtil.getLocalizedTargetTypeLabel(targetType);

		return ((translatedType == null) ? targetType  : translatedType);
	}

	/**
	 * This method will provide a reposDate in a formatted string value.
	 * @param date
	 * @param region
	 * @return formatted repository date
	 */
	 public static String getFormattedReposDate(Timestamp date, String region)
	 {
		 // This only works inside a JSF request; outside one, FacesContext.getCurrentInstance()
		 // returns null and this line throws.
		 FacesContext context = FacesContext.getCurrentInstance();
		 HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
	     return JobUtil.getFormattedReposDate(date, region, request);
	 }


	/**
	 * Retrieve the translated severity level given the severity name
	 * @param severity - the severity name
	 * @param locale - the specified locale
	 * @return localized string that represents the severity level, or null if unknown
	 */
	public static String translateSeverity(String severity,
										   Locale   locale)
	{
		    ResourceBundle rb = ResourceBundle.getBundle(ComplianceMsg.class.getName(), locale);
			String strTrans = null;

			// Matching is exact and case-sensitive. An unknown name returns null, and a null
			// severity throws NullPointerException.
			if (severity.equals(CRITICAL))
		    	strTrans = rb.getString("CRITICAL");
			else if (severity.equals(WARNING))
				strTrans = rb.getString("WARNING");
			else if (severity.equals(INFORMATIONAL))
			    strTrans = rb.getString("INFORMATIONAL");

			return strTrans;
	}

	/**
	 * This is a common method that resets the Results Tree model and the target filter model.
	 */

	public static void clearEvalTreeModel()
	{
		    // Reset the Results Tree Model

		    AdfUtil.valueExpression("#{stdeval_resultsTreeModel2}", ResultsTreeModel2.class)
				   .setValue(AdfUtil.elContext(), null);

	        // Both models are cleared together so the results tree and its target filter stay in
	        // step.
	        AdfUtil.valueExpression("#{stdeval_targetFilterModel}",   TargetFilterModel.class)
	               .setValue(AdfUtil.elContext(), null);
	}



	/**
	 * The same text is used for both the summary and the detail, and it is attached to the
	 * emTemplate:inlineMsgParentLayout component, which must exist on the page.
	 */
	public static void showInlineMessage(AdfUtil.MESSAGE_TYPE messageType, String msg)
	{
		AdfUtil.showMessageDialog(messageType,
                msg,
                msg,
                true,
                "emTemplate:inlineMsgParentLayout");
	}

}
