/*
 * Serializable holder pairing an event rule expression with an optional duration and duration
 * unit, forming one workflow configuration of a rule.
 */
package oracle.sysman.core.model.events.rulefwk.store;

import java.io.Serializable;

/**
 * ClassName :EventRuleWorkflowConfig
 * Holds the structure representation of workflow configuration of an event rule set.
 * 
 */
public class EventRuleWorkflowConfig implements Serializable
{
	/**
	 * Fixed stream id; changing it stops earlier serialized instances from being read.
	 */
	private static final long			serialVersionUID	= 24363866;
    private EventRuleExpressionVO eventRuleExpressionVO;
    /**
     * Zero here and a null unit mean no duration; the one-argument and no-argument constructors
     * leave both that way.
     */
    private int duration;
    private DurationUnit unit;
    
    public EventRuleWorkflowConfig()
    {
    	
    }
    public EventRuleWorkflowConfig(EventRuleExpressionVO eventRuleExpressionVO,int duration,DurationUnit unit)
    {
    	this.eventRuleExpressionVO=eventRuleExpressionVO;
    	this.duration=duration;
    	this.unit=unit;
    }
    public EventRuleWorkflowConfig(EventRuleExpressionVO eventRuleExpressionVO)
    {
    	this.eventRuleExpressionVO=eventRuleExpressionVO;
    }
    
    public void setEventRuleExpressionVO(EventRuleExpressionVO eventRuleExpressionVO)
    {
    	this.eventRuleExpressionVO=eventRuleExpressionVO;
    }
    
    public EventRuleExpressionVO getEventRuleExpressionVO()
    {
    	return this.eventRuleExpressionVO;
    }
    
    public void setDuration(int duration)
    {
    	this.duration=duration;
    }
    
    public int getDuration()
    {
    	return this.duration;
    }
   
    public void setUnit(DurationUnit unit)
    {
    	this.unit=unit;
    }
    
    public DurationUnit getUnit()
    {
    	return this.unit;
    }
    public String toString() {
    	StringBuffer sb = new StringBuffer();
		// The expression is appended through its toString, or as null; duration and unit appear
		// only when non-zero and non-null, e.g. a duration of 5 adds " Duration = 5".
		sb.append(eventRuleExpressionVO);
		if(duration!=0)
			sb.append(" Duration = "+duration);
		if(unit!=null)
			sb.append(" Unit = "+unit);
		return sb.toString();
	}
}
