/*
 * Holds the state of one aggregate service while it is being built or edited: its name, its type,
 * a map of subservices, an availability rule, a timezone and its label, and three metric lists
 * (performance, usage and business). Each metric list has its own Integer index counter. The lists
 * stay null until the first add or set call creates or stores them. The index getters set their
 * counter to 0 on first read, so they never return null. Callers read subservices either as a
 * copied list of the map's values or as the live map.
 */
package oracle.sysman.eml.target.svc.create;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.sysman.util.logging.log4j.Log4jLogger;

/*
 * This bean field is used to capture details of the model
 * 
 */
public class AggSvcModelBean 
{ 
	private static final Log4jLogger m_log = Log4jLogger.getInstance(AggSvcModelBean.class);

    // service name (either new name or existing name if editing)
    private String m_serviceName;
    // service type (new or existing)
    private String m_serviceType;
    // subservices added for the service 
    private HashMap m_subservices;
    
    /**
     * Starts as AVAIL_ALL_UP, so getAvailability returns a value even if setAvailability is never
     * called; setAvailability stores any string without checking it against the two constants.
     */
    private String m_availability = AVAIL_ALL_UP;
    
    // list of performance metrics
    private ArrayList m_perfMetrics;
    // used to generate index for performance metrics table 
    private Integer m_maxPerfIndex;
    
    // list of usage metrics 
    private ArrayList m_usageMetrics;
    // used to generate index for usage metrics table
    private Integer m_maxUsageIndex;

    /**
     * Business metrics list; it is null until addBusinessMetric or setBusinessMetrics runs, so
     * getBusinessMetrics can return null.
     */
    private ArrayList m_businessMetrics;

    /**
     * Index counter for the business metrics table, kept separate from the performance and usage
     * counters; it is null until set or first read through getMaxBusinessIndex.
     */
    private Integer m_maxBusinessIndex;
    
    private String m_timezone;
    
    private String m_timezoneLabel;
    
    protected static final String AVAIL_ALL_UP = "MGMT_SEVERITY_HELPER.AND_AVAIL_EVAL_PROC";
    protected static final String AVAIL_AT_LEAST_ONE_UP = "MGMT_SEVERITY_HELPER.OR_AVAIL_EVAL_PROC";
    
    /**
     * Leaves the name, the type, the subservice map and every metric list null; only the
     * availability and its default are set.
     */
    public AggSvcModelBean() {}
    
    public AggSvcModelBean(String name)
    {
        m_serviceName = name;
    }
    
    
    public void setServiceName(String name)
    {
        m_serviceName = name;
    }
    
    public String getServiceName()
    {
        return m_serviceName;
    }
    
    public void setTargetType(String tType)
    {
        m_serviceType = tType;
    }
    
    public String getTargetType()
    {
        return m_serviceType;
    }

    /**
     * Builds a new ArrayList from the map's values on each call, so adding to or removing from the
     * result does not change the bean; order follows HashMap iteration, not insertion, and a null
     * map yields an empty list rather than null.
     */
    public ArrayList getSubservices()
    {   
        if ( m_subservices != null )
            return new ArrayList(m_subservices.values());
        else
            return new ArrayList();
    }
        
    /**
     * Keeps the caller's map itself, so later changes to that map show up in getSubservices and
     * getSubservicesMap.
     */
    public void setSubservicesMap(HashMap map)
    {
        m_subservices = map;
    }

    public HashMap getSubservicesMap()
    {
        return m_subservices;
    }
    
    public void setTimezone ( String timezone )
    {
    	m_timezone = timezone;
    }
    
    public String getTimezone ( )
    {
    	return m_timezone;
    }
    
    public void setTimezoneLabel ( String timezoneLabel )
    {
    	m_timezoneLabel = timezoneLabel;
    }
    
    public String getTimezoneLabel ( )
    {
    	return m_timezoneLabel;
    }
    
    public void setAvailability(String avail)
    {
        m_availability = avail;
    }
    
    public String getAvailability()
    {
        return m_availability;
    }
    
    /**
     * Creates the list on first use; after setPerfMetrics(null), the next add starts a fresh list
     * instead of failing.
     */
    public void addPerformanceMetric(ServiceMetricBean pMetric)
    {
        if ( m_perfMetrics == null )
            m_perfMetrics = new ArrayList();
        m_perfMetrics.add(pMetric);
    }
    
    public void setPerfMetrics(ArrayList pMetrics)
    {
        m_perfMetrics = pMetrics;
    }

    /**
     * Returns the stored list itself, or null if no metric was ever added or set.
     */
    public ArrayList getPerfMetrics()
    {
        return m_perfMetrics;
    }
    
    
    public void setMaxPerfIndex(Integer index)
    {
        m_maxPerfIndex = index;
    }
    
    /**
     * Reading writes 0 into the field when it is unset, so a later setMaxPerfIndex(null) only
     * resets the counter back to 0 on the next read.
     */
    public Integer getMaxPerfIndex()
    {
        if ( m_maxPerfIndex == null )
        {
            // initialize value to 0
            m_maxPerfIndex = new Integer(0);
        }
        return m_maxPerfIndex;
    }

    public void addUsageMetric(ServiceMetricBean uMetric)
    {
        if ( m_usageMetrics == null )
            m_usageMetrics = new ArrayList();
        m_usageMetrics.add(uMetric);
    }
    
    public void setUsageMetrics(ArrayList uMetrics)
    {
        m_usageMetrics = uMetrics;
    }

    public ArrayList getUsageMetrics()
    {
        return m_usageMetrics;
    }
    
    public void setMaxUsageIndex(Integer index)
    {
        m_maxUsageIndex = index;
    }
    
    /**
     * Same lazy start at 0 as getMaxPerfIndex, kept separately for the usage metrics table.
     */
    public Integer getMaxUsageIndex()
    {
        if ( m_maxUsageIndex == null )
        {
            // Initialize value to 0
            m_maxUsageIndex = new Integer(0);
        }
        return m_maxUsageIndex;
    }
    
    public void addBusinessMetric(ServiceMetricBean bMetric)
    {
        if ( m_businessMetrics == null )
            m_businessMetrics = new ArrayList();
        m_businessMetrics.add(bMetric);
    }
    
    public void setBusinessMetrics(ArrayList bMetrics)
    {
        m_businessMetrics = bMetrics;
    }

    public ArrayList getBusinessMetrics()
    {
        return m_businessMetrics;
    }
    
    public void setMaxBusinessIndex(Integer index)
    {
        m_maxBusinessIndex = index;
    }
    
    public Integer getMaxBusinessIndex()
    {
        if ( m_maxBusinessIndex == null )
        {
            // Initialize value to 0
            m_maxBusinessIndex = new Integer(0);
        }
        return m_maxBusinessIndex;
    }
}
