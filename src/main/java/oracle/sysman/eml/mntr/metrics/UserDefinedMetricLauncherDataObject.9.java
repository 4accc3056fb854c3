package oracle.sysman.eml.mntr.metrics;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.sysman.emSDK.creds.CredsBean;
import oracle.sysman.emSDK.emd.comm.PDPRuntime;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 * Data object for the user defined metric launcher. Among others it holds the helpers
 * that build alert conditions and validate, format and parse threshold strings, plus the
 * entry points for a PDP type change and for obtaining a trusted UDM PDP runtime.
 */
public class UserDefinedMetricLauncherDataObject implements Constants
{
  private static String ONE_COL = "1col";
  private static String DB_TYPE = "oracle_database";  
  
  private static final Log4jLogger m_log = Log4jLogger.getInstance(UserDefinedMetricLauncherDataObject.class);
  

  private static Condition getCondition(String targetType, String metricType, String responseAction, String alertMessage, String operator, String occurrences)
  {
    Condition condition = new Condition();
    
    try
    {
    	
      condition.setOperator(operator);
      condition.setOccurrence(occurrences);
      
      // The message field for alert conditions is %Message% for most types;
      // DB targets and RAC targets use the supplied alert message instead.
      String alertMessageFinal;
      
      if( (targetType.equals(DB_TYPE))||(targetType.equals("rac_database")) )
      {
        alertMessageFinal = alertMessage;
        
      }
      else
      {
        alertMessageFinal="%Message%";
      }
      
      condition.setMessage(alertMessageFinal);  
      
      if(metricType.equals("STRING"))
      {
        condition.setColumnName("StrValue");
        condition.setCondColumnType(1); //<-- String
      }
      else
      {
        condition.setColumnName("NumValue");
        condition.setCondColumnType(0); //<-- Numeric
      }
      
      // check if the customer has provided an alert response action
      if (responseAction != null && responseAction.length() > 0)
      {
        // create a FixitJob for the job named OSCommand...
        FixitJob fj = new FixitJob("OSCommand");
        //  ... and add an OS command property holding the response action
        Property commandProp = new Property("COMMAND", 0);
        commandProp.setContents(responseAction);
        fj.addProperty(commandProp);
        // add the fixit job to the condition
        condition.setFixitJob(fj);
      }
      
    }
    catch (Exception e)
    {
    	// Any exception, such as a null targetType or metricType, is only logged. The condition is
    	// returned with whatever was set before the failure.
    	m_log.error(e);
    }
    
    return condition;
  }
  
  // checkThresholdString
  // returns 0 if a good threshold string
  // returns -1 for bad cardinality
  // returns -2 for bad pair values
  // returns -3 for bad number format
  // returns -4 for bad metrictype/operator combos (contains with number, match with number, ==/<> with string)
  
  private static int checkThresholdString(String metricType, String cardinality, String thresholdString, String operator,
                                   HttpServletRequest request)
  {   
    if (thresholdString == null || thresholdString.length() == 0) return 0;
    // Any non-empty threshold string is rejected with -1 when the cardinality is ONE_COL. Only a
    // null or empty string passes for single-column metrics.
    if (cardinality.equals(ONE_COL)) return -1;
 
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
       
    // StringTokenizer skips empty tokens, so "a:1;;b:2" is checked as two pairs, and a trailing
    // ";" adds nothing.
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      int colonPos = pairStr.indexOf(":");
      // A missing colon (-1) or a colon at index 0 (empty key) both count as a bad pair.
      if (colonPos < 1) return -2;
         
      String key = pairStr.substring(0, colonPos);
      
      String value = pairStr.substring(colonPos + 1);
     
      if (metricType.equals("NUMBER"))
      {
        try
        {
          // A blank value is accepted even for NUMBER metrics.
          if ((value != null) && (value.trim().length() > 0))
          {
            // Only the ParseException matters here; the parsed number is discarded. Parsing
            // follows the request's locale.
            double d = NLSUtil.parseNumber(request, value).doubleValue();
          }
        }
        catch (ParseException pe)
        {
          return -3;
        }
      }
    }  // while
    
    //Check the comparation is valid: 
    if (operator.equals("CONTAINS") || operator.equals("MATCH"))
    {
      if (metricType.equals("NUMBER")) return -4;
    }
    else
    {
      if (metricType.equals("STRING")) return -4;
    }
    
    return 0;
  }  //checkThresholdString
  
  
  private static String formatThresholdString(String thresholdString, HttpServletRequest request)
  {      
    if (thresholdString == null || thresholdString.length() == 0) return thresholdString;
   
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
    String thresholdStrFormat = "";
      
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      String key;
      int colonPos = pairStr.indexOf(":");
      // One malformed pair makes the whole input come back unchanged, even pairs that were already
      // formatted.
      if (colonPos < 1) return thresholdString; 
        
      key = pairStr.substring(0, colonPos);
      String value = pairStr.substring(colonPos + 1);
     
      if ((value != null) && (value.trim().length() > 0))value = NLSUtil.formatNumber(request, value);
      
      // Keys are copied untrimmed. Because empty tokens are dropped, "a:1;;b:2;" is rebuilt as
      // "a:1;b:2", apart from number formatting.
      thresholdStrFormat += key + ":" + value;
      
      if (st.hasMoreTokens())
        thresholdStrFormat += ";";
    }
    return thresholdStrFormat;
  }  //formatThresholdString
    
  
  private static String parseThresholdString(String thresholdString, HttpServletRequest request)
  {   
    if (thresholdString == null || thresholdString.length() == 0) return thresholdString;
   
    // check that the key-value pairs are properly formatted e.g. "Key : Value ; Key : Value" 
    StringTokenizer st = new StringTokenizer(thresholdString, ";");
    String thresholdStrFormat = "";
      
    while (st.hasMoreTokens())
    {
      String pairStr = st.nextToken();
      int colonPos = pairStr.indexOf(":");
      // One malformed pair makes the whole input come back unchanged, even pairs that were already
      // parsed.
      if (colonPos < 1) return thresholdString; 
        
      String key = pairStr.substring(0, colonPos);
      String value = pairStr.substring(colonPos + 1);
     
      if ((value != null) && (value.trim().length() > 0))
      {
        try
        {
          // A value that does not parse is kept as typed instead of failing the whole string.
          value = NLSUtil.parseNumber(request, value).toString();
        }
        catch (ParseException pe)
        { 
        }
      }
      thresholdStrFormat += key + ":" + value;
      
      if (st.hasMoreTokens())
        thresholdStrFormat += ";";
    } 
    return thresholdStrFormat;
  }  //parseThresholdString
    
  public static EventResult handlePdpTypeChanged(BajaContext context, Page page, PageEvent event)
  {
    
    HttpServletRequest request = context.getServletRequest();
    // The flag is set before updateValues so that the request already carries it during that call.
    request.setAttribute("isPdpTypeChangedPartialEvent",true);
    updateValues(context, page, event, true);
    return null;
  }
  
  /**
   * Creates the trusted PDPRuntime for the UDM feature.
   * @param pdpRuntime the runtime to make trusted
   * @return the trusted runtime, or the given one if that fails
   */
  public static final PDPRuntime getUDMPdpRuntime(PDPRuntime pdpRuntime)
  {
    
    try
    {
      Map<CredsBean.PdpRuntimeElem, String> elems = new HashMap<CredsBean.PdpRuntimeElem, String>();
      elems.put(CredsBean.PdpRuntimeElem.PLUGIN, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.FUNCTIONALITY, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.JOBTYPE, "HOST_UDM");
      elems.put(CredsBean.PdpRuntimeElem.JOBNAME, "HOST_UDM");
      pdpRuntime = CredsBean.getTrustedPDPRuntime(pdpRuntime,elems,null);
      
    }
    catch (Exception pdpe)
    {
      // On failure the caller gets back the runtime it passed in, unchanged.
      m_log.error("PDPException while setting PDPRuntime trusted: " +pdpe.getMessage());
    }
    
    return pdpRuntime;
    
  }
  
}
