package oracle.sysman.core.model.events.evtmodel;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * The <code>Duration</code> class represents the time period for which events 
 * are to be retrieved. The main use of this class is in getting 
 * <code>Event</code>s
 */
public class Duration implements Serializable
{
	private static final long		serialVersionUID		= 11000L;
	public static final int			DATE_COND_LAST	  	 	= 0;
	public static final int			DATE_COND_RANGE		 	= 1;
	public static final String	 	LAST_X_HOURS			= "HOURS";
	public static final String	 	LAST_X_DAYS		 	 	= "DAYS";
	public static final String	 	LAST_X_MONTHS		  	= "MONTHS";
	public static final int	    	DURATION_NONE			= 0;
	public static final int		 	DURATION_HOUR		  	= 1;
	public static final int		 	DURATION_DAY		   = 2;
	public static final int		 	DURATION_MONTH			= 3;
	public static final int		 	DURATION_START_TIME	   = 4;
	public static final int		 	DURATION_END_TIME		= 5;
	public static final int		 	DURATION_TIMEPERIOD	   = 6;

	/* Internal (protected) data */
	protected int				mType					   = DURATION_NONE;
	protected long			  	mStartTime				 = 0;
	protected long			  	mEndTime				   = 0;
	protected int			   	mCondType				  = DATE_COND_LAST;
	protected String			mLastXUnits				= LAST_X_DAYS;
	/**
	 * These defaults mean the last 1 day. With the default constructor, however, mType stays
	 * DURATION_NONE until setLastXUnits or a time setter changes it, so isInRange returns false
	 * until then.
	 */
	protected int			   	mLastXValue				= 1;

	/** Constructor */
	public Duration()
	{
	}

	/**
	 * Constructor for <code>Duration</code>.
	 * 
	 * @param durationType Type of duration. This can be one of the DURATION_* constants.
	 * @param startTime Start time of the duration.
	 * @param endTime End time of the duration.
	 */
	public Duration(int durationType, long startTime, long endTime)
	{
		this.mType = durationType;
		this.mStartTime = startTime;
		this.mEndTime = endTime;
	}

	/**
	 * Sets the type of duration. This can be one of the DURATION_* constants.
	 * 
	 * @param type Duration type.
	 */
	public void setType(int type)
	{
		mType = type;
		return;
	}

	/**
	 * Retrieves the type of duration. This can be one of the DURATION_* constants.
	 * 
	 * @return Duration type. 
	 */
	public int getType()
	{
		return mType;
	}

	/**
	 * The type is derived from which times are nonzero, with 0 meaning unset. Example: start 1000
	 * and end 0 give DURATION_START_TIME; when both are 0 the type is left unchanged.
	 */
	private void setRangeCond()
	{
		if (mStartTime != 0 && mEndTime != 0)
		{
			setType(DURATION_TIMEPERIOD);
		} else if (mStartTime != 0 && mEndTime == 0)
		{
			setType(DURATION_START_TIME);
		} else if (mStartTime == 0 && mEndTime != 0)
		{
			setType(DURATION_END_TIME);
		}
	}

	/**
	 * Sets the start time of the duration.
	 * 
	 * @param startTime Start time.
	 */
	public void setStartTime(long startTime)
	{
		mStartTime = startTime;
		// Each setter recomputes the type, so setting the start and then the end moves
		// DURATION_START_TIME to DURATION_TIMEPERIOD.
		setRangeCond();
	}

	/**
	 * The getStartTime method retrieves the event start time.
	 */
	public long getStartTime()
	{
		return mStartTime;
	}

	/**
	 * Sets the end time of the duration.
	 * 
	 * @param endTime End time.
	 */
	public void setEndTime(long endTime)
	{
		mEndTime = endTime;
		setRangeCond();
	}

	/**
	 * The getEndTime method retrieves the event end time.
	 */
	public long getEndTime()
	{
		return mEndTime;
	}

	/**
	 * Changing the condition type does not change mType.
	 */
	public void setCondType(int type)
	{
		this.mCondType = type;
	}

	public int getCondType()
	{
		return mCondType;
	}

	public void setLastXUnits(String val)
	{
		// The units are ignored unless the condition type is DATE_COND_LAST, so setCondType must
		// be called first. An unknown unit string is stored but leaves the type unchanged.
		if (mCondType == DATE_COND_LAST)
		{
			mLastXUnits = val;
			if (LAST_X_HOURS.equals(mLastXUnits))
			{
				setType(DURATION_HOUR);
			} else if (LAST_X_DAYS.equals(mLastXUnits))
			{
				setType(DURATION_DAY);
			} else if (LAST_X_MONTHS.equals(mLastXUnits))
			{
				setType(DURATION_MONTH);
			}
		}
	}

	public String getLastXUnits()
	{
		return mLastXUnits;
	}

	public void setLastXValue(int val)
	{
		this.mLastXValue = val;
	}

	public int getLastXValue()
	{
		return mLastXValue;
	}

	/**
	 * The isInRange method is used to determine whether or not a event is 
	 * within the time period specified through the Duration object.
	 * 
	 * @param argTime is used to specify the event time
	 * @return boolean true for events in the range, false for events not in the range
	 */
	public boolean isInRange(long argTime)
	{
		// The type must belong to the condition group: hour, day or month for DATE_COND_LAST, and
		// start, end or period for DATE_COND_RANGE. A mismatch, such as DATE_COND_RANGE with
		// DURATION_DAY, returns false.
		switch (mCondType)
		{
			case DATE_COND_LAST:
				switch (mType)
				{
					case DURATION_HOUR:
						Calendar cal = Calendar.getInstance();
						long curTime = System.currentTimeMillis();
						int offset = cal.getTimeZone().getOffset(curTime);
						cal.add(Calendar.HOUR, -1 * mLastXValue);

						if (argTime <= (curTime - offset) && argTime >= (cal.getTimeInMillis() - offset))
						{
							return true;
						}

						else
						{
							return false;
						}

					case DURATION_DAY:
						cal = Calendar.getInstance();
						curTime = System.currentTimeMillis();
						offset = cal.getTimeZone().getOffset(curTime);
						cal.add(Calendar.DATE, -1 * mLastXValue);
						if (argTime <= (curTime - offset) && argTime >= (cal.getTimeInMillis() - offset))
						{
							return true;
						} else
						{
							return false;
						}

					case DURATION_MONTH:
						cal = Calendar.getInstance();
						curTime = System.currentTimeMillis();
						offset = cal.getTimeZone().getOffset(curTime);
						cal.add(Calendar.MONTH, -1 * mLastXValue);

						if (argTime <= (curTime - offset) && argTime >= (cal.getTimeInMillis() - offset))
						{
							return true;
						} else
						{
							return false;
						}

					default:
						return false;
				}

			case DATE_COND_RANGE:

				switch (mType)
				{
					case DURATION_START_TIME:
						// Range bounds are inclusive at both ends.
						if (argTime >= mStartTime)
						{
							return true;
						} else
						{
							return false;
						}

					case DURATION_END_TIME:
						if (argTime <= mEndTime)
						{
							return true;
						} else
						{
							return false;
						}

					case DURATION_TIMEPERIOD:
						if (argTime >= mStartTime && argTime <= mEndTime)
						{
							return true;
						} else
						{
							return false;
						}

					default:
						return false;
				}

			default:
				return false;
		}
	}
	
	/**
	 * This will return the SQL predicate that is needed to generate a time
	 * period condition
	 * 
	 * @param argDuration the Duration object from which to generate the time condition
	 * @param argAttrName the time attribute name to prediate on
	 * @return the SQL time predicate
	 */
	public static String generateTimePeriodCondition(Duration argDuration, String argAttrName)
	{
		// Only the type is used here; the condition type is ignored. Example: DURATION_HOUR with
		// lastXValue 6 and attribute "t" gives "(t >= (sys_extract_utc(systimestamp) - (6/24)))".
		if (null == argDuration || null == argAttrName || 0 == argAttrName.length())
		{
			return null;
		}
		
		String startDate  = null;
		String endDate    = null;

		int     durationType 	= argDuration.getType();
		int     lastXValue      = argDuration.getLastXValue();
		long	startTime    	= argDuration.getStartTime();
		long	endTime      	= argDuration.getEndTime();
		boolean useStaticDate   = false;
		
		switch (durationType)
		{
			case Duration.DURATION_HOUR:
			{
				startDate = "(sys_extract_utc(systimestamp) - (" + lastXValue + "/24))";
			} break;

			case Duration.DURATION_DAY:
			{
				startDate = "(sys_extract_utc(systimestamp) - " + lastXValue + ")";
			} break;

			case Duration.DURATION_MONTH:
			{
				startDate = "(add_months(sys_extract_utc(systimestamp), -" + lastXValue + "))";
			} break;

			case Duration.DURATION_START_TIME:
			{
				// The output of getDate is parsed with the to_date mask YYYYMMDDHH24MISS, so both
				// must use the same format.
				startDate = getDate(startTime);
				useStaticDate = true;
			} break;

			case Duration.DURATION_END_TIME:
			{
				endDate = getDate(endTime);
				useStaticDate = true;
			} break;

			case Duration.DURATION_TIMEPERIOD:
			{
				startDate = getDate(startTime);
				endDate   = getDate(endTime);
				useStaticDate = true;
			} break;
			
			default:
			{
				return null;
			}
		}
		
		if (null != startDate && null != endDate)
		{
			return "(" + argAttrName + " BETWEEN (to_date('" + startDate + "', 'YYYYMMDDHH24MISS'))" + " AND (to_date('" + endDate + "', 'YYYYMMDDHH24MISS')))";
		}
		else if (null != startDate)
		{
			// Static dates are literal strings that need to_date, while relative dates are SQL
			// expressions used as they are.
			if (true == useStaticDate)
			{
				return "(" + argAttrName + " >= to_date('" + startDate + "', 'YYYYMMDDHH24MISS'))";
			}
			else
			{
				return  "(" + argAttrName + " >= " + startDate + ")";
			}
		}
		else if (null != endDate)
		{
			return "(" + argAttrName + " <= to_date('" + endDate + "', 'YYYYMMDDHH24MISS'))";
		}
		
		return null;
	}
	
	/**
	 * This returns a GMT date string in the form YYYYMMDDHH24MISS based on the
	 * input time.
	 * 
	 * @param time the time to convert to the date format
	 * @return  the repository-compatible date string
	 */
	protected static String getDate(long time)
	{
		// The time is in epoch milliseconds.
		java.util.Date d = new java.util.Date(time);
		return EventHeader.getDateGMT(d);
	}
}
