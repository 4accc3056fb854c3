package oracle.sysman.emdrep.rca;

import java.util.Date;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *  RcaHeader - Container object which includes the identifying information about an RCA.
 */

public class RcaHeader
{

	

	private String  eventGuid;
	private int		updateId;
	private Date	endTime;
	private String 	severityGuid;
	private String  targetGuid;
	private int		confidencePossible;
	private int		confidenceActual;
	private int 	causeCount;
	private int 	exceptionCount;
	private Date   	eventTime;
	private String  runHash;
	
	
	/**
	 * Event, event time and severity guids stay null when the service has no RCA event or the
	 * event has no severity.
	 */
	protected RcaHeader ( RootCauseAnalysis rca)
	{
		//Initialized to keys
		targetGuid  = rca.getService().getGuid();
		if ( rca.getService().getRcaEvent() != null)
	    	eventGuid = rca.getService().getRcaEvent().getGuid();
		if ( rca.getService().getRcaEvent() != null )
			eventTime = rca.getService().getRcaEvent().getEventTime();
		if ( rca.getService().getRcaEvent() != null && rca.getService().getRcaEvent().getSeverity() != null )
	    	severityGuid = rca.getService().getRcaEvent().getSeverity().getGuid();
		
	    //Standard attributes
	    updateId = rca.getUpdateId();
	    endTime  = rca.getEndTime();
	    confidenceActual   = rca.getConfidenceActual();
	    confidencePossible = rca.getConfidencePossible();
	    try
	    {
	      causeCount = rca.getCauseCount();
	    }
	    catch (RcaException e1)
	    {
	      // The header is still built when the cause count cannot be read; the count is then zero.
	      causeCount = 0;
	    }
	    
	    exceptionCount = rca.getTrace().getExceptionCount();
		runHash = rca.getRunHash();
		
		//if there is not an event time, use the repository time
		if ( eventTime == null )
		{
			// Without an event time, the repository's current time is used, so eventTime is never
			// left null by this constructor.
			eventTime = rca.getRcaMgr().getRepositoryTime( rca.getConnection());
		}
	}   
	
	
	/*
	 *   Use this constructor only when an object is created from a result set
	 */
	protected RcaHeader ( String svcGuid, String evtGuid, String sevGuid, int updateId, 
			Date endTime, int confAct, int confPoss, int causCt, int excCount, String runHash)
	{
		// eventTime is not set by this constructor and stays null until setEventTime is called.
		this.targetGuid = svcGuid;
		this.eventGuid = evtGuid;
		this.severityGuid = sevGuid;
		this.updateId = updateId;
		this.endTime = endTime;
		this.confidenceActual = confAct;
		this.confidencePossible = confPoss;
		this.causeCount = causCt;
		this.exceptionCount = excCount;
		this.runHash = runHash;
	}	
	
	protected String  getEventGuid()
	{
		return eventGuid;
	}
	
	protected String  getSeverityGuid()
	{
		return severityGuid;
	}
	
	protected String  getTargetGuid()
	{
		return targetGuid;
	}
	
	protected int getUpdateId()
	{
		return updateId;
	}
	
	protected void setUpdateId( int i)
	{
		updateId = i;
	}
	
	protected Date getEndTime()
	{
		return endTime;
	}
	
	protected int getConfidencePossible()
	{
		return confidencePossible;
	}
	
	protected int getConfidenceActual()
	{
		return confidenceActual;
	}
	
	public int getConfidence()
	{
	    // Integer percentage, truncated, e.g. 2 of 3 gives 66. A zero in either value gives 0 and
	    // avoids division by zero. The result is not capped at 100.
	    if ( ( confidenceActual == 0 ) || ( confidencePossible == 0 ) )
	        return 0;
	    else
	        return (100*confidenceActual)/confidencePossible;
	}
	
	/**
	 * @param causeCount The causeCount to set.
	 */
	public void setCauseCount(int causeCount)
	{
		this.causeCount = causeCount;
	}
	/**
	 * @return Returns the causeCount.
	 */
	public int getCauseCount()
	{
		return causeCount;
	}
	/**
	 * @param exceptionCount The exceptionCount to set.
	 */
	public void setExceptionCount(int exceptionCount)
	{
		this.exceptionCount = exceptionCount;
	}
	/**
	 * @return Returns the exceptionCount.
	 */
	public int getExceptionCount()
	{
		return exceptionCount;
	}
	/**
	 * @param eventTime The eventTime to set.
	 */
	public void setEventTime(Date eventTime)
	{
		this.eventTime = eventTime;
	}
	/**
	 * @return Returns the eventTime.
	 */
	public Date getEventTime()
	{
		return eventTime;
	}
	
	public String getRunHash()
	{
		return runHash;
	}
	

    static final Log4jLogger s_log = Log4jLogger.getInstance( "em.rca" );
}
