/*
 * Mutable model of a named period rule attached to an SLO, holding lists of TimePeriod and
 * DatePeriod children. The add methods and the lazy getters make sure the child lists exist once
 * touched. The add methods also point each child back at this period, so adding through them links
 * both directions, while the list setters do neither. hasNameConflict checks this period's name
 * against other periods.
 */
package oracle.sysman.eml.slm.data;

import java.util.ArrayList;
import java.util.HashSet;

import oracle.sql.RAW;
import oracle.sysman.emSDK.util.logging.Logger;

public class Period{

    private final static Logger m_log = Logger.getLogger(Period.class);

    private RAW			targetGuid   ;
    private SLO            slo;
    private RAW            guid;
    private String			name;
    private String			description;
    /**
     * Expected values of type; setType accepts any string without checking it against these.
     */
    public static final String TIME = "TIME";
    public static final String HOLIDAY = "HOLIDAY";
    private String			type;
    private boolean			isPredefined;
    private boolean			inclusion;
    private int				ruleOrder;
    private ArrayList<TimePeriod>		timePeriod;
    private ArrayList<DatePeriod>		datePeriod;
   
    public Period()
    {
    }
    public Period( RAW				targetGuid   ,
  	       SLO                     slo,
  	       RAW                    guid,
  	       String			name,
  	       String			description,
  	       String			type,
  	       boolean			isPredefined,
  	       boolean			inclusion,
  	       int				ruleOrder,
  	       ArrayList<TimePeriod>	timePeriod,
  	       ArrayList<DatePeriod>	datePeriod)
    {
    	this.targetGuid = targetGuid;
    	this.slo = slo;
    	this.guid = guid;
    	this.name = name;
    	this.description = description;
    	this.type = type;
    	this.isPredefined = isPredefined;
    	this.inclusion = inclusion;
    	this.ruleOrder = ruleOrder;
    	this.timePeriod = timePeriod;
    	this.datePeriod = datePeriod;
    }
    
    
    /**
     * Copy constructor: attention have to be paid since both period instances will have 
     * same references to underlying SLO, TimePeriods, DatePeriods, and some properties would be shared
     * Use with caution!
     * @param period
     */
    public Period(Period period) {
        // A null argument leaves every field at its default: null references, false flags and
        // order 0. The string copies are equal in value to the source strings. Only null lists are
        // replaced by fresh empty ones; non-null lists stay shared with the source.
        if(period != null){
        	this.targetGuid = period.targetGuid;
        	this.slo = period.slo;
        	this.guid = period.guid;
        	this.name = period.name == null? null : new String(period.name);
        	this.description = period.description == null? null : new String(period.description);
        	this.type = period.type == null? null : new String(period.type);
        	this.isPredefined = period.isPredefined;
        	this.inclusion = period.inclusion;
        	this.ruleOrder = period.ruleOrder;
        	this.timePeriod = period.timePeriod == null? new ArrayList<TimePeriod>() : period.timePeriod;
        	this.datePeriod = period.datePeriod == null? new ArrayList<DatePeriod>() : period.datePeriod;
		}
        
    }
    
    /**
     * The list is created even when the argument is null, so a null argument still leaves a
     * non-null empty list. Setting the back reference after adding ties the child to this period.
     */
    public void addTimePeriod(TimePeriod newTimePeriod)
    {
        if (timePeriod == null)
        {
        	timePeriod = new ArrayList<TimePeriod>();
        }

        if (newTimePeriod != null) 
        {
        	timePeriod.add(newTimePeriod);
            newTimePeriod.setPeriod(this);
        }

    }

    /**
     * Same rules as addTimePeriod, applied to date periods: the list is created lazily, a null
     * argument is ignored, and each added child gets a back reference.
     */
    public void addDatePeriod(DatePeriod newDatePeriod)
    {
        if (datePeriod == null)
        {
        	datePeriod = new ArrayList<DatePeriod>();
        }

        if (newDatePeriod != null) 
        {
        	datePeriod.add(newDatePeriod);
            newDatePeriod.setPeriod(this);
        }

    }


    public void setTargetGuid(RAW targetGuid)
    {
        this.targetGuid = targetGuid;
    }

    public RAW getTargetGuid()
    {
        return targetGuid;
    }

    public void setSlo(SLO slo)
    {
        this.slo = slo;
    }

    public SLO getSlo()
    {
        return slo;
    }

    public void setGuid(RAW guid)
    {
        this.guid = guid;
    }

    public RAW getGuid()
    {
        return guid;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setIsPredefined(boolean isPredefined)
    {
        this.isPredefined = isPredefined;
    }

    public boolean isIsPredefined()
    {
        return isPredefined;
    }

    public void setInclusion(boolean inclusion)
    {
        this.inclusion = inclusion;
    }

    public boolean isInclusion()
    {
        return inclusion;
    }

    public void setRuleOrder(int ruleOrder)
    {
        this.ruleOrder = ruleOrder;
    }

    public int getRuleOrder()
    {
        return ruleOrder;
    }

    public void setTimePeriod(ArrayList<TimePeriod> timePeriod)
    {
        this.timePeriod = timePeriod;
    }

    /**
     * Never returns null. A null list, including one passed to setTimePeriod(null), is replaced by
     * a new empty list that is kept, so changes made through the returned list persist.
     */
    public ArrayList<TimePeriod> getTimePeriod()
    {
        if (timePeriod == null) {
        	timePeriod = new ArrayList<TimePeriod>();
        }
        return timePeriod;
    }

    public void setDatePeriod(ArrayList<DatePeriod> datePeriod)
    {
        this.datePeriod = datePeriod;
    }

    public ArrayList<DatePeriod> getDatePeriod()
    {
        if (datePeriod == null) {
        	datePeriod = new ArrayList<DatePeriod>();
        }
        return datePeriod;
    }

    /**
     * There is a name conflict if there's a period in periods having the same name
     * @param periods
     * @return true if there's a period in periods that are having the same name,
     * otherwise false
     */
    public boolean hasNameConflict(ArrayList<Period> periods) {
    	// periods and each of its elements must be non-null. A null or empty own name always gives
    	// false; otherwise the match is exact and case-sensitive, and this instance counts if it
    	// is in the list. For example, names {"Weekend", null} with own name "Weekend" give true,
    	// and with own name "" give false.
    	HashSet<String> hashSet = new HashSet<String>();
    	for(Period period : periods) {
    		hashSet.add(period.getName());
    	}
		return (getName() == null || getName().length() == 0)? false : hashSet.contains(getName());
	}

}
