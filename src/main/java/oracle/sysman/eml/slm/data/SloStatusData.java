/*
 * Holds the data of one SLA for a status display: the SLA's identifying fields, its aggregated
 * status, the measurement period with its name and bounds, a marker date and the per-SLO status
 * rows as SloStatusItem objects. Values are set all at once by the full constructor or one by one
 * through the setters, and read back through the getters. No method here derives, checks or
 * converts anything.
 */
package oracle.sysman.eml.slm.data;

import java.util.ArrayList;
import java.util.Date;

import oracle.sql.RAW;
import oracle.sysman.emSDK.util.logging.Logger;

/**
 * This class is the data bean class for the SLO statuses of an SLA.
 * A set of SLO statuses is aggregated to the overall status.
 */
public class SloStatusData
{

  private static final Logger m_log = Logger.getLogger(SloStatusData.class);

  private String slaName;
  private RAW slaGuid;
  private RAW rootSlaGuid;
  private int status;
  private String customer;
  private int version;
  private String periodName;
  private Date periodStart;
  private Date periodEnd;
  /**
   * Starts as an empty list so a bean made with the no-argument constructor can be read and
   * appended to without a null check. The full constructor and setSloStatusList replace it with
   * whatever reference they are given, null included.
   */
  private ArrayList<SloStatusItem> sloStatusList = new ArrayList<SloStatusItem>();
  private Date slaMarker;

  public SloStatusData() 
  {
  }

  /**
   * Stores every argument as given. The list is kept by reference, so later changes the caller
   * makes to it show through getSloStatusList.
   */
  public SloStatusData(String slaName, RAW slaGuid, RAW rootSlaGuid, int status, String customer, int version, String periodName, Date periodStart, Date periodEnd, Date slaMarker, ArrayList<SloStatusItem> sloStatusList) 
  {
    this.slaName = slaName;
    this.slaGuid = slaGuid;
    this.rootSlaGuid = rootSlaGuid;
    this.status = status;
    this.customer = customer;
    this.version = version;
    this.periodName = periodName;
    this.periodStart = periodStart;
    this.periodEnd = periodEnd;
    this.slaMarker = slaMarker;
    this.sloStatusList = sloStatusList;
  }

  public void setStatus(int newStatus) 
  {
    this.status = newStatus;
  }

  public int getStatus()
  {
    return this.status;
  }
  
  public void setCustomer(String newCustomer) 
  {
    this.customer = newCustomer;
  }

  public String getCustomer() 
  {
    return this.customer;
  }
  
  public void setVersion(int newVersion) 
  {
    this.version = newVersion;
  }

  public int getVersion()
  {
    return this.version;
  }
  
  public void setPeriodName(String newPeriodName) 
  {
    this.periodName = newPeriodName;
  }

  public String getPeriodName()
  {
    return this.periodName;
  }
  
  public void setPeriodStart(Date newPeriodStart) 
  {
    this.periodStart = newPeriodStart;
  }

  public Date getPeriodStart()
  {
    return this.periodStart;
  }
  
  public void setPeriodEnd(Date newPeriodEnd) 
  {
    this.periodEnd = newPeriodEnd;
  }

  public Date getPeriodEnd()
  {
    return this.periodEnd;
  }
  
  public void setSloStatusList(ArrayList<SloStatusItem> newSloStatusList) 
  {
    this.sloStatusList = newSloStatusList;
  }

  /**
   * Returns the held list itself, not a copy, so adding or removing items through the result
   * changes this bean.
   */
  public ArrayList<SloStatusItem> getSloStatusList() 
  {
    return this.sloStatusList;
  }
  
  public void setSlaName(String newSlaName) 
  {
    this.slaName = newSlaName;
  }

  public String getSlaName() 
  {
    return this.slaName;
  }
  
  public void setSlaGuid(RAW newSlaGuid) 
  {
    this.slaGuid = newSlaGuid;
  }

  public RAW getSlaGuid() 
  {
    return this.slaGuid;
  }

  public void setRootSlaGuid(RAW newRootSlaGuid) 
  {
    this.rootSlaGuid = newRootSlaGuid;
  }

  public RAW getRootSlaGuid() 
  {
    return this.rootSlaGuid;
  }
  
  public Date getSlaMarker()
  {
    return this.slaMarker;
  }

  public void setSlaMarker(Date theMarker)
  {
    this.slaMarker = theMarker;
  }
}
