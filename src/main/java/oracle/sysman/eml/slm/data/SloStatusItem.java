/*
 * One SLO row of an SLA status view. It stores raw measurements (uptime, active times, expected
 * and last-period service levels, statuses) and derives from them the service level to date,
 * downtime and the downtime allowance, each with a locale-formatted display string. The locale and
 * message bundle are fixed when the item is constructed, and every Display method formats with
 * them. The allowance figures build on each other: total allowance feeds used allowance, and both
 * feed the point of no return.
 */
package oracle.sysman.eml.slm.data;

import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.slm.util.SlmMsg;
import oracle.sysman.eml.slm.util.SlmUtil;

/**
 * This class is data bean corresponding to one row of the SLOs
 * table data, so an item of sloStatusList of SloStatusData.
 */
public class SloStatusItem
{

  private static final Logger m_log = Logger.getLogger(SloStatusItem.class);

/**
 * Both precision bounds are 3, and each percentage display passes this pair to
 * NLSUtil.formatNumber.
 */
private static int maxDecimalPrecision = 3;
private static int minDecimalPrecision = 3;

private static String resourceBundleName = SlmMsg.class.getName();

  private RAW sloGuid;
  private int status;
  private int slStatus;
  private String sloName;
  private String sloType;
  private double slLastPeriod;
  private double slExpected;
  private double uptime;
  private double activeTime;
  private double overallActiveTime;
  private Date marker;
  private Locale locale;
  private ResourceBundle rb;

  public SloStatusItem(RAW sloGuid, int status, int slStatus, String sloName, String sloType, double slLastPeriod, double slExpected, double uptime, double activeTime, double overallActiveTime, Date marker) 
  {
    this.sloGuid = sloGuid;
    this.status = status;
    this.slStatus = slStatus;
    this.sloName = sloName;
    this.sloType = sloType;
    this.slLastPeriod = slLastPeriod;
    this.slExpected = slExpected;
    this.uptime = uptime;
    this.activeTime = activeTime;
    this.overallActiveTime = overallActiveTime;
    this.marker = marker;
    // Captures the execution context's locale at construction. Display strings keep using it even
    // if the item is read later under another context.
    this.locale = EMExecutionContext.getExecutionContext().getLocale();
    this.rb = ResourceBundle.getBundle(resourceBundleName, locale);
  }

  public void setStatus(int newStatus) 
  {
    this.status = newStatus;
  }

  public int getStatus() 
  {
    return this.status;
  }
  
  public void setSloName(String newSloName) 
  {
    this.sloName = newSloName;
  }

  public String getSloName() 
  {
    return this.sloName;
  }
  
  public void setSloType(String newSloType) 
  {
    this.sloType = newSloType;
  }
  
  public String getSloType() 
  {
    return this.sloType;
  }
  
  public String getSloTypeDisplay() 
  {
    return SLO.getTypeDisplay(this.locale, this.getSloType());
  }
  
  /**
   * Gives the percentage of active time that was up. For example, uptime 90 over activeTime 100
   * gives 90.0. With zero active time it returns NaN instead of dividing by zero.
   */
  public double getSlToDate()
  {
    return (this.activeTime == 0.0 ? Double.NaN : ((uptime / activeTime) * 100));
  }
  
  public String getSlToDateDisplay() 
  {
    // Zero active time shows the localized UNKNOWN text rather than formatting NaN.
    if (this.activeTime == 0.0)
    {
      return rb.getString("UNKNOWN");
    }
    else
    {
      return NLSUtil.formatNumber(this.locale, this.getSlToDate(), maxDecimalPrecision, minDecimalPrecision);
    }
  }
  
  public void setSlLastPeriod(double newSlLastPeriod) 
  {
    this.slLastPeriod = newSlLastPeriod;
  }

  public double getSlLastPeriod() 
  {
    return this.slLastPeriod;
  }
  
  public String getSlLastPeriodDisplay() 
  {
    // NaN in slLastPeriod marks a missing previous period and maps to the NO_LAST_PERIOD message.
    if (Double.isNaN(this.getSlLastPeriod()))
    {
      return rb.getString("NO_LAST_PERIOD");
    }
    else
    {
      return NLSUtil.formatNumber(this.locale, this.getSlLastPeriod(), maxDecimalPrecision, minDecimalPrecision);
    }
  }
  
  public void setSlExpected(double newSlExpected) 
  {
    this.slExpected = newSlExpected;
  }

  public double getSlExpected() 
  {
    return this.slExpected;
  }
  
  public String getSlExpectedDisplay() 
  {
    return NLSUtil.formatNumber(this.locale, this.getSlExpected(), maxDecimalPrecision, minDecimalPrecision);
  }
  
  /**
   * Downtime is measured against activeTime, while the allowance methods use overallActiveTime.
   */
  public double getDowntime() 
  {
    return (activeTime - uptime);
  }
  
  public String getDowntimeDisplay() 
  {
    return SlmUtil.formatTimeLength(this.locale, this.getDowntime());
  }
 
  /**
   * Gives the downtime still allowed before the expected level is lost. Because used allowance is
   * capped at the total, this is zero once downtime reaches the allowance. For example, with a
   * total of 5, downtime 2 gives 3 and downtime 8 gives 0.
   */
  public double getPointOfNoReturn()
  { 
    return (this.getTotalAllowance() - this.getUsedAllowance());
  }
  
  public String getPointOfNoReturnDisplay() 
  {
    return SlmUtil.formatTimeLength(this.locale, this.getPointOfNoReturn());
  }

  /**
   * Returns downtime capped at the total allowance: with a total of 5, downtime 2 gives 2 and
   * downtime 8 gives 5. The total is computed once and reused for both the comparison and the
   * result.
   */
  public double getUsedAllowance()
  { 
    double totalAllowance = this.getTotalAllowance();
    return (this.getDowntime() > totalAllowance ? totalAllowance : this.getDowntime());
  }
  
  public String getUsedAllowanceDisplay() 
  {
    return SlmUtil.formatTimeLength(this.locale, this.getUsedAllowance());
  }
 
  /**
   * Gives the downtime the expected level permits over overallActiveTime. For example, slExpected
   * 99.5 and overallActiveTime 1000 give (1 - 0.995) * 1000 = 5.
   */
  public double getTotalAllowance() 
  {
    return ((1.0 - (this.slExpected / 100.0)) * this.overallActiveTime);
  }
  
  public String getTotalAllowanceDisplay() 
  {
    return SlmUtil.formatTimeLength(this.locale, this.getTotalAllowance());
  }
  
  public void setSlStatus(int newSlStatus) 
  {
    this.slStatus = newSlStatus;
  }

  public int getSlStatus() 
  {
    return this.slStatus;
  }
  
  public void setSloGuid(RAW newSloGuid) 
  {
    this.sloGuid = newSloGuid;
  }

  public RAW getSloGuid() 
  {
    return this.sloGuid;
  }

  public double getUptime()
  {
    return uptime;
  }

  public void setUptime(double uptime)
  {
    this.uptime = uptime;
  }

  public double getActiveTime()
  {
    return activeTime;
  }

  public void setActiveTime(double activeTime)
  {
    this.activeTime = activeTime;
  }

  public double getOverallActiveTime()
  {
    return overallActiveTime;
  }

  public void setOverallActiveTime(double overallActiveTime)
  {
    this.overallActiveTime = overallActiveTime;
  }

  public Date getMarker()
  {
    return marker;
  }

  public void setMarker(Date marker)
  {
    this.marker = marker;
  }
}
