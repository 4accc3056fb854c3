/*
 * Holds a collection's settings for a UI form as strings: the interval, average and maximum
 * warning and critical thresholds, a failure string, and a basic-auth realm and user. Each
 * threshold can be set either as given or through a FromRep setter, which parses the value as a
 * float and divides it by 1000. No password is stored; only a flag records whether one exists, and
 * getHiddenAuthPasswd turns that flag into a mask.
 */
package oracle.sysman.eml.chronos.data;

import oracle.sysman.util.logging.log4j.Log4jLogger;

public class CollectionUIData
{
  private String interval;
  private String maxWarnThreshold;
  private String maxCritThreshold;
  private String avgWarnThreshold;
  private String avgCritThreshold;
  private String failureString;
  private String BasicAuthRealm;
  private String BasicAuthUser;
  /**
   * False by default, so getHiddenAuthPasswd returns an empty string until setHaveAuthPasswd(true)
   * is called.
   */
  private boolean haveBasicAuthPwd = false;

  private static final Log4jLogger m_log =  Log4jLogger.getInstance("eml.chronos.data.CollectionUIData");

  public CollectionUIData()
  {
  }

  public void setInterval(String inInterval)
  {
    interval = inInterval;
  }

  public String getInterval()
  {
    return interval;
  }

  public void setAvgWarnThreshold(String warn)
  {
    avgWarnThreshold = warn;
  }

  public void setAvgWarnThresholdFromRep(String warn)
  {
    // For example "2500" parses to 2500.0, divided by 1000 gives 2.5, and the field becomes "2.5";
    // a non-numeric string throws NumberFormatException and null throws NullPointerException.
    avgWarnThreshold = new Float(Float.parseFloat(warn)/1000).toString();
  }

  public String getAvgWarnThreshold()
  {
    return avgWarnThreshold;
  }

  public void setAvgCritThreshold(String crit)
  {
    avgCritThreshold = crit;
  }

  public void setAvgCritThresholdFromRep(String crit)
  {
    // Same scaling as setAvgWarnThresholdFromRep.
    avgCritThreshold = new Float(Float.parseFloat(crit)/1000).toString();
  }

  public String getAvgCritThreshold()
  {
    return avgCritThreshold;
  }

  public void setMaxWarnThreshold(String warn)
  {
    maxWarnThreshold = warn;
  }

   public void setMaxWarnThresholdFromRep(String warn)
  {
    // Same scaling as setAvgWarnThresholdFromRep.
    maxWarnThreshold = new Float(Float.parseFloat(warn)/1000).toString();
  }

  public String getMaxWarnThreshold()
  {
    return maxWarnThreshold;
  }

  public void setMaxCritThreshold(String crit)
  {
    maxCritThreshold = crit;
  }

  public void setMaxCritThresholdFromRep(String crit)
  {
    // Same scaling as setAvgWarnThresholdFromRep.
    maxCritThreshold = new Float(Float.parseFloat(crit)/1000).toString();
  }

  public String getMaxCritThreshold()
  {
    return maxCritThreshold;
  }

  public void setFailureString(String str)
  {
    failureString = str;
  }

  public String getFailureString()
  {
    return failureString;
  }

   public void setAuthRealm(String str)
  {
    BasicAuthRealm = str;
  }

  public String getAuthRealm()
  {
    return BasicAuthRealm;
  }

  public void setAuthUser(String str)
  {
    BasicAuthUser = str;
  }

  public String getAuthUser()
  {
    return BasicAuthUser;
  }

  public void setHaveAuthPasswd(boolean b)
  {
    haveBasicAuthPwd = b;
  }

  public String getHiddenAuthPasswd()
  {
      // The mask is a fixed string of six asterisks, whatever the password's length.
      if (haveBasicAuthPwd)
          return "******";
      else
          return "";
  }

}
