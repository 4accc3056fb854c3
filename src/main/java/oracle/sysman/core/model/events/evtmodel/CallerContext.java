package oracle.sysman.core.model.events.evtmodel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;

import oracle.sysman.emSDK.app.EMExecutionContext;

/**
 * Holds per-call settings for the event model. The user name, locale and connection fall back to
 * the current EMExecutionContext whenever they were not set here.
 */
public class CallerContext
{
	/**
	 * These are the values for setCacheHints, which stores any int without checking it.
	 */
	public static final int			CACHE_HINT_DEFAULT		 = 0;
	public static final int			CACHE_HINT_USE_CACHE	 = 1;
	public static final int			CACHE_HINT_BYPASS_CACHE	 = 2;
	/**
	 * This row cap applies until setMaxRowsPerView is called, and that setter does no range check.
	 */
	public static final int			DEFAULT_MAX_ROWS_PER_VIEW = 500;
	private String					mEMUserName				 = null;
	private Locale					mLocale					 = null;
	private Date					mCreationTime			 = null;
	private Date					mExpirationTime			 = null;
	private int						mCacheHints				 = CACHE_HINT_DEFAULT;
	private long					mCacheLastUpdatedTime	 = 0;
	private Object					mCallerPrivateInfo		 = null;
	private Object					mEventManagerContextInfo = null;
	private boolean					mAutoCommit				 = false;
	private java.sql.Connection		mConnection				= null;
	private boolean					mAutoGenerateAnnotation	= false;
	private int						mMaxRowsPerView         = DEFAULT_MAX_ROWS_PER_VIEW;

	public CallerContext()
	{
	}

	/**
	 * This method sets the caller's EM user name.
	 * 
	 * @param emUserName the EM user name
	 */
	public void setEmUserName(String emUserName)
	{
		mEMUserName = emUserName;
	}

	/**
	 * This method gets the caller's EM user name. If no user name is set using setEmUserName(), then
	 * user name from the session is returned.
	 * 
	 */
	public String getEmUserName()
	{
		// The fallback is read on every call, so it follows whatever execution context is current
		// at that moment.
		if (mEMUserName == null)
		{
			EMExecutionContext execCtx = EMExecutionContext.getExecutionContext();
			return execCtx.getEMUser();
		} else
		{
			return mEMUserName;
		}
	}

	/**
	 * This method sets the locale across methods by using a Locale object.
	 * 
	 * @param locale the locale
	 */
	public void setLocale(Locale locale)
	{
		mLocale = locale;
	}

	/**
	 *The method setLocale sets the locale across methods by using a language code.
	 * @param locale 
	 */
	public void setLocale(String locale)
	{
		// The whole string becomes the language code with no country part, so pass a bare language
		// code such as "fr".
		mLocale = new Locale(locale);
	}

	/**
	 * The method returns the caller's locale, represented as a language code. 
	 * If no locale has been previously set using the setLocale() method, it
	 * retrieves the locale from the session and returns the language code associated
	 * with the session.  
	 */
	public String getLocale()
	{
		if (mLocale == null)
		{
			EMExecutionContext execCtx = EMExecutionContext.getExecutionContext();
			// Only the language is returned. For example, a session locale of en_US gives "en".
			return execCtx.getLocale().getLanguage();
		} else
		{
			return mLocale.getLanguage();
		}
	}

	/**
	 * This method retrieves the caller's locale, represented as a locale object.
	 * If no locale object has been previously set using the setLocale() method, it
	 * retrieves the locale from the session and returns the locale object associated
	 * with the session.  
	 */
	public Locale getCallerLocale()
	{
		// Unlike getLocale(), this returns the full Locale, including country and variant.
		if (mLocale == null)
		{
			EMExecutionContext execCtx = EMExecutionContext.getExecutionContext();
			return execCtx.getLocale();
		} else
		{
			return mLocale;
		}
	}

	/** 
	 * This method sets private information that is obtained from the caller.
	 * @param callerPrivateInfo holds information from the caller.
	 */
	public void setCallerPrivateInfo(Object callerPrivateInfo)
	{
		mCallerPrivateInfo = callerPrivateInfo;
	}

	/** 
	 * This method returns the private caller info that is 
	 * held by the CallerContext object. The value is set using the 
	 * setCallerPrivateInfo() method, which identifies it in a  way
	 * that is meaningful to the caller.
	 */
	public Object getCallerPrivateInfo()
	{
		return mCallerPrivateInfo;
	}

	/**
	 * Sets the database connection for the caller context.
	 * @param argConnection is the caller's database connection.
	 */
	public void setConnection(Connection argConnection)
	{
		mConnection = argConnection;
	}

	/**
	 * This method gets the database connection for this caller context. 
	 * If no connection is set using setConnection(), then
	 * connection from the session is returned.
	 * 
	 */
	public Connection getConnection() throws SQLException
	{
		// Only the fallback path can throw SQLException; a connection set here is returned as is.
		if (mConnection == null)
		{
			EMExecutionContext execCtx = EMExecutionContext.getExecutionContext();
			return execCtx.getConnection();
		} else
		{
			return mConnection;
		}
	}
	
	/**
	 * This method sets the cache hints for a query or fetch operation
	 * @param cacheHints are the cache hint flags
	 */
	public void setCacheHints(int cacheHints)
	{
		mCacheHints = cacheHints;
	}

	/**
	 * This method gets the cache hints.
	 */
	public int getCacheHints()
	{
		return mCacheHints;
	}

	/**
	 * This method sets the time that CacheInfo was last updated
	 * @param cacheLastUpdatedTime is the time from last update
	 */
	public void setCacheLastUpdatedTime(long cacheLastUpdatedTime)
	{
		mCacheLastUpdatedTime = cacheLastUpdatedTime;
	}

	/**
	 * This method gets the time that CacheInfo was last updated
	 */
	public long getCacheLastUpdatedTime()
	{
		return mCacheLastUpdatedTime;
	}
	
	/**
	 * This method stores the autocommit flag for use by APIs further up the
	 * stack that need it.
	 */
	public void setAutoCommit(boolean autoCommit)
	{
		// The flag is only stored; this class never applies it to the connection.
		mAutoCommit = autoCommit;
	}
	
	/**
	 * This method retrieves the autocommit flag for use by APIs further up the 
	 * stack that need it.
	 */
	public boolean getAutoCommit()
	{
		return mAutoCommit;
	}
	
	/**
	 * This method sets the flag that indicates whether auto-generation
	 * is needed for a stitchable event that has no annotations based on other annotations (if any).
	 * 
	 * @param autoGenerate if true, auto-generation of annotation text is needed; false if not
	 */
	public void setAutoGenerateAnnotation(boolean autoGenerate)
	{
		mAutoGenerateAnnotation = autoGenerate;
	}

	/**
	 * This method retrieves the flag that indicates whether auto-generation
	 * is needed for a stitchable event that has no annotations based on other annotations (if any).
	 */
	public boolean getAutoGenerateAnnotation()
	{
		return mAutoGenerateAnnotation;
	}
	
	/**
	 * This method sets the maximum rows to be fetched per view to be refreshed
	 * 
	 * @param maxRows maximum rows to be fetched per view to be refreshed
	 */
	public void setMaxRowsPerView(int maxRows)
	{
		mMaxRowsPerView = maxRows;
	}

	/**
	 * This method retrieves the max rows to be fetched per view to be refreshed
	 */
	public int getMaxRowsPerView()
	{
		return mMaxRowsPerView;
	}
}
