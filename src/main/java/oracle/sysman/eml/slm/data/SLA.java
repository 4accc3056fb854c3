/*
 * Mutable model of one SLA version: identifiers, naming, lifecycle, time zone, period and date
 * range, availability and blackout options, computation settings and its SLOs. The constructor
 * captures a message bundle for the execution context's locale, which getLifeCycleDisplay uses,
 * while getTimeZone reads the locale afresh on each call. addSLO links each added SLO back to this
 * SLA, giving a two-way parent and child link.
 */
package oracle.sysman.eml.slm.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import oracle.sql.RAW;
import oracle.sysman.emSDK.app.EMExecutionContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.TimeZoneDisplay;
import oracle.sysman.emSDK.util.logging.Logger;
import oracle.sysman.eml.slm.util.SlmMsg;
import oracle.sysman.eml.slm.util.SlmUtil;

public class SLA
{

	private final static Logger m_log = Logger.getLogger(SLA.class);

	private RAW targetGuid;
	private RAW rootSLAGuid;
	private RAW slaGuid;
	private boolean isLatest;
	private String name;
	private String description;
	private int version;
	private Date versionStart;
	private Date versionEnd;
	private String customer;
	/**
	 * Lifecycle values stored as plain strings in lifeCycle; they match the LifecycleStatus
	 * constant names, but setLifeCycle does not check against either.
	 */
	public static final String DEFINITION = "DEFINITION";
	public static final String SCHEDULED = "SCHEDULED";
	public static final String ACTIVE = "ACTIVE";
	public static final String RETIRED_DISABLED = "RETIRED_DISABLED";
	public static final String RETIRED_EXPIRED = "RETIRED_EXPIRED";
	private String lifeCycle;
	private String timeZone;
	private String periodName;
	private String periodDef;
	private Date beginDate;
	private Date endDate;
	private ArrayList<SLO> slos;
	/**
	 * Values for availFn; the constructor starts it at AND, and setAvailFn accepts any string.
	 */
	public static final String AND = "AND";
	public static final String OR = "OR";
	private String availFn;
	private boolean blackout_opt;
	private boolean blackout_met;
	private Date creationDate;
	private int firstCollectionTime;
	private int computationFreq;
	private ResourceBundle rb;

	public static enum LifecycleStatus {
		DEFINITION, SCHEDULED, ACTIVE, RETIRED_DISABLED, RETIRED_EXPIRED
	};

	public SLA()
	{
		// Requires an execution context. The bundle's locale is fixed from this point, so
		// getLifeCycleDisplay keeps using it even if the context locale changes later.
		this.rb = ResourceBundle.getBundle(SlmMsg.class.getName(), EMExecutionContext.getExecutionContext().getLocale());
		this.availFn = AND;
		this.blackout_opt = false;
		this.blackout_met = false;
	}

	/**
	 * A null argument is ignored. The method goes through getSlos rather than the field so the
	 * list is created on first add; the SLO then gets this SLA as its parent.
	 */
	public void addSLO(SLO newSLO)
	{
		if (newSLO != null)
		{
			this.getSlos().add(newSLO);
			newSLO.setSla(this);
		}
	}

	public void setTargetGuid(RAW targetGuid)
	{
		this.targetGuid = targetGuid;
	}

	public RAW getTargetGuid()
	{
		return this.targetGuid;
	}

	public void setRootSLAGuid(RAW rootSLAGuid)
	{
		this.rootSLAGuid = rootSLAGuid;
	}

	public RAW getRootSLAGuid()
	{
		return this.rootSLAGuid;
	}

	public void setSlaGuid(RAW slaGuid)
	{
		this.slaGuid = slaGuid;
	}

	public RAW getSlaGuid()
	{
		return this.slaGuid;
	}

	public void setIsLatest(boolean isLatest)
	{
		this.isLatest = isLatest;
	}

	public boolean isIsLatest()
	{
		return this.isLatest;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public int getVersion()
	{
		return this.version;
	}

	public void setVersionStart(Date versionStart)
	{
		this.versionStart = versionStart;
	}

	public Date getVersionStart()
	{
		return this.versionStart;
	}

	public void setCustomer(String customer)
	{
		this.customer = customer;
	}

	public String getCustomer()
	{
		return this.customer;
	}

	public void setLifeCycle(String lifeCycle)
	{
		this.lifeCycle = lifeCycle;
	}

	public String getLifeCycle()
	{
		return this.lifeCycle;
	}
	
	public String getLifeCycleDisplay()
	{
	   return SlmUtil.getLifeCycleLabel(this.getLifeCycle(), this.rb);
	}

	public void setPeriodName(String periodName)
	{
		this.periodName = periodName;
	}

	public String getPeriodName()
	{
		return this.periodName;
	}

	public void setPeriodDef(String periodDef)
	{
		this.periodDef = periodDef;
	}

	public String getPeriodDef()
	{
		return this.periodDef;
	}

	public void setBeginDate(Date beginDate)
	{
		this.beginDate = beginDate;
	}

	public Date getBeginDate()
	{
		return this.beginDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public Date getEndDate()
	{
		return this.endDate;
	}

	public void setSlos(ArrayList<SLO> slos)
	{
		this.slos = slos;
	}

	/**
	 * Never returns null. A null list, including one left by setSlos(null), becomes a new empty
	 * list kept on the instance, so changes through the returned list persist.
	 */
	public ArrayList<SLO> getSlos()
	{
		if (this.slos == null)
		{
			this.slos = new ArrayList<SLO>();
		}
		return this.slos;
	}

	public void setAvailFn(String availFn)
	{
		this.availFn = availFn;
	}

	public String getAvailFn()
	{
		return this.availFn;
	}

	public void setBlackout_opt(boolean blackout_opt)
	{
		this.blackout_opt = blackout_opt;
	}

	public boolean isBlackout_opt()
	{
		return this.blackout_opt;
	}

	public void setBlackout_met(boolean blackout_met)
	{
		this.blackout_met = blackout_met;
	}

	public boolean isBlackout_met()
	{
		return this.blackout_met;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	public Date getCreationDate()
	{
		return this.creationDate;
	}

	public void setFirstCollectionTime(int firstCollectionTime)
	{
		this.firstCollectionTime = firstCollectionTime;
	}

	public int getFirstCollectionTime()
	{
		return this.firstCollectionTime;
	}

	public void setComputationFreq(int computationFreq)
	{
		this.computationFreq = computationFreq;
	}

	public int getComputationFreq()
	{
		return this.computationFreq;
	}

	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	/**
	 * Returns the stored time zone id as given, without the locale conversion that getTimeZone
	 * applies.
	 */
	public String getTimeZoneRawInfo()
	{
		return timeZone;
	}

	/**
	 * Wraps the stored id in a one-element array because NLSUtil.getTZLabels works on arrays, then
	 * returns the first label in the short display style for the current execution-context locale.
	 * An id such as "America/New_York" is therefore converted again on each call.
	 */
	public String getTimeZone()
	{
		String ids[] = new String[1];
		ids[0] = timeZone;
		String lbls[] = NLSUtil.getTZLabels(EMExecutionContext.getExecutionContext().getLocale(), ids, TimeZoneDisplay.SHORT);
		return lbls[0];
	}

	public void setVersionEnd(Date param)
	{
		this.versionEnd = param;
	}

	public Date getVersionEnd()
	{
		return versionEnd;
	}

	public void setDescription(String newDescription)
	{
		this.description = newDescription;
	}

	public String getDescription()
	{
		return this.description;
	}
}
