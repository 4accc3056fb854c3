/*
 * Carries one row of an agreement's version history, filled by callers through the setters. Of its
 * fields, only name, version number, lifecycle, version start and end, and objective count can be
 * read back.
 */
package oracle.sysman.eml.slm.data;

import java.util.Date;

import oracle.sql.RAW;

/**
 * One version of a service level agreement, as its history lists it.
 */
public class SLAVersion
{
  /**
   * Each field keeps its Java default (null, false or 0) until its setter is called, and no setter
   * checks or converts its argument.
   */
  private RAW targetGuid;
  private RAW rootSLAGuid;
  private RAW slaGuid;
  private boolean isLatest;
  private String name;
  private String description;
  private String lifeCycle;
  private String timeZone;
  /**
   * Zero until setVersion is called, so a zero here can also mean the version was never set.
   */
  private int version;
  /**
   * The Date fields hold the caller's reference, not a copy, so later changes to the passed Date
   * show up here.
   */
  private Date beginDate;
  private Date endDate;
  private Date versionStart;
  private Date versionEnd;
  private String customer;
  private String availFn;
  private String periodName;
  private String periodDef;
  private boolean blackout_opt;
  private boolean blackout_met;
  private Date creationDate;
  private int firstCollectionTime;
  private int computationFreq;
  /**
   * Taken as given; it is not counted from any list this class holds.
   */
  private int sloCount;

  public void setTargetGuid(RAW targetGuid)
  {
    this.targetGuid = targetGuid;
  }

  public void setRootSLAGuid(RAW rootSLAGuid)
  {
    this.rootSLAGuid = rootSLAGuid;
  }

  public void setSlaGuid(RAW slaGuid)
  {
    this.slaGuid = slaGuid;
  }

  public void setIsLatest(boolean isLatest)
  {
    this.isLatest = isLatest;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public void setLifeCycle(String lifeCycle)
  {
    this.lifeCycle = lifeCycle;
  }

  public void setTimeZone(String timeZone)
  {
    this.timeZone = timeZone;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public void setBeginDate(Date beginDate)
  {
    this.beginDate = beginDate;
  }

  public void setEndDate(Date endDate)
  {
    this.endDate = endDate;
  }

  public void setVersionStart(Date versionStart)
  {
    this.versionStart = versionStart;
  }

  public void setVersionEnd(Date versionEnd)
  {
    this.versionEnd = versionEnd;
  }

  public void setCustomer(String customer)
  {
    this.customer = customer;
  }

  public void setAvailFn(String availFn)
  {
    this.availFn = availFn;
  }

  public void setPeriodName(String periodName)
  {
    this.periodName = periodName;
  }

  public void setPeriodDef(String periodDef)
  {
    this.periodDef = periodDef;
  }

  public void setBlackout_opt(boolean blackout_opt)
  {
    this.blackout_opt = blackout_opt;
  }

  public void setBlackout_met(boolean blackout_met)
  {
    this.blackout_met = blackout_met;
  }

  public void setCreationDate(Date creationDate)
  {
    this.creationDate = creationDate;
  }

  public void setFirstCollectionTime(int firstCollectionTime)
  {
    this.firstCollectionTime = firstCollectionTime;
  }

  public void setComputationFreq(int computationFreq)
  {
    this.computationFreq = computationFreq;
  }

  public void setSloCount(int sloCount)
  {
    this.sloCount = sloCount;
  }

  public String getName()
  {
    return name;
  }

  public int getVersion()
  {
    return version;
  }

  /**
   * SlmUtil.getLifeCycleLabel turns this value into its label by looking up LC_ followed by it,
   * and gives "" for null.
   */
  public String getLifeCycle()
  {
    return lifeCycle;
  }

  /**
   * The same mutable Date as stored is returned, so changing it changes this version's start.
   */
  public Date getVersionStart()
  {
    return versionStart;
  }

  public Date getVersionEnd()
  {
    return versionEnd;
  }

  public int getSloCount()
  {
    return sloCount;
  }
}
