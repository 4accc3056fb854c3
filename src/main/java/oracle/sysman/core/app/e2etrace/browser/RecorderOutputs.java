package oracle.sysman.core.app.e2etrace.browser;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.logging.Level;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.chronos.data.TransactionData;

/**
 * Class that will initialize the Transaction Data based on the input step, network
 * and app server id data.
 * Will also have getters for all of the data
 */

public class RecorderOutputs
{
  //=============================================================================
  // DATA MEMBERS
  //=============================================================================
  private static final Logger m_log = Logger.getLogger(RecorderOutputs.class);
  private Map<String, String> stepParams;
  private Map<String, String> networkParams;
  private Map<String, String> appServerIdParams;
  private TransactionData txnData;

  //=============================================================================
  // CONSTRUCTOR METHODS
  //=============================================================================

  /**
   * Constructor method 
   * @param stepData       Data captured at the step level
   * @param networkData    Data captured at the request level
   * @param appServerIdData    Data captured that is related to the appserver
   * @param txnData        The initialized transaction data
   */
  public RecorderOutputs(String stepData, String networkData,
                       String appServerIdData, TransactionData txnData)
  {
    this.stepParams = parseNameValuePairs(stepData);
    this.networkParams = parseNameValuePairs(networkData);
    this.appServerIdParams = parseNameValuePairs(appServerIdData);
    this.txnData = txnData;
    m_log.log(Level.FINEST, "Step data: " + stepData);
    m_log.log(Level.FINEST, "Network data: " + networkData);
    m_log.log(Level.FINEST, "App server id data: " + appServerIdData);
  }
  
  //=============================================================================
  // PUBLIC METHODS
  //=============================================================================
  
  /**
   * getter method to get the captured data at the step level
   * @return Map of step name and values
   */
  public Map<String, String> getStepParams()
  {
    return new HashMap<String, String>(this.stepParams);
  }
  
  /**
   * getter method to get the captured data at the request level
   * @return Map of request name and values
   */
  public Map<String, String> getNetworkParams()
  {
    return new HashMap<String, String>(this.networkParams);
  }
  
  /**
   * getter method to get the captured data related to the appserver
   * @return Map of name and values
   */
  public Map<String, String> getAppServerIdParams()
  {
    return new HashMap<String, String>(this.appServerIdParams);
  }

  /**
   * getter method to get the initialized transaction data
   * @return TransactionData object
   */
  public TransactionData getTransactionData()
  {
    return this.txnData;
  }

  //=============================================================================
  // HELPER METHODS
  //=============================================================================

  /**
   * Method to do the following
   *     split the string into name=value pairs
   *     decode each value
   *     place it in the map
   * @param nameValuePairs  string to parse
   * @return Map            result
   */
  private Map<String, String> parseNameValuePairs( String nameValuePairs)
  {
    Map<String, String> params = new HashMap<String, String>();
    
    if (nameValuePairs == null)
    {
      return params;
    }
    StringTokenizer strTok = new StringTokenizer(nameValuePairs, "&");
    
    while (strTok.hasMoreTokens())
    {
      String nameValPair = strTok.nextToken();
      StringTokenizer paramTok = new StringTokenizer(nameValPair, "=");
      String name = null;
      String value = null;
      
      if (paramTok.hasMoreTokens())
      {
        name = paramTok.nextToken();
        
        if (paramTok.hasMoreTokens())
        {
          String encVal = paramTok.nextToken();
          value = URLUtil.decode(encVal);
          params.put(name, value);
        }
      }
    }
    
    return params;
  }
}
