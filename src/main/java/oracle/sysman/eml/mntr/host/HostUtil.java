package oracle.sysman.eml.mntr.host;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.style.CSSStyle;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.dtd.ColType;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.TypeHeader;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdk.URLUtil;
import oracle.sysman.util.logging.log4j.Log4jLogger;

/**
 *  common utility routines for Host rendering
 *
 */
public class HostUtil implements Constants
{
	private static final Log4jLogger m_log = Log4jLogger.getInstance(HostUtil.class);
  
	/**
	 * Return a url to the metric detail page
     * 
     * @param  sc            	servlet context 
     * @param  request			http request
     * @param  targetName    	target name  
     * @param  targetType    	target type 
     * @param  metName 			metric name
     * @param  metColName 		metric column name
     * @param  keyValue 		key value							  
     * @param  pageType 		page type, days or hours
	 */
	public static String getMetricDetailUrl(ServletContext sc, HttpServletRequest request, String targetName, 
											String targetType, String metName, String metColName, 
											String keyValue, String pageType)
	{
		// Every entry except keyValue is put even when null; keyValue is left out when null or
		// empty.
		HashMap map = new HashMap();
		
		map.put ("ctxType", "Hosts");
		map.put ( "target", targetName);
		map.put ("type", targetType);
		map.put ("metric", metName);
		map.put ("metricColumn", metColName);
		if (keyValue != null && keyValue.length() > 0)
			map.put("keyValue", keyValue);
		
		map.put("timePeriod", pageType);
		
		IntegrationManager im = IntegrationManager.getInstance(sc);
		URLGenerator urlg = im.getPageURLGenerator(sc, request, 
				"METRIC_DETAILS", map);
		
		return urlg.getURL(sc, request, map);
	}
	
	/**
	 * Return a destination to the availability overview page
     * 
     * @param  context            render context
	 */
	public static String getAvailDest(RenderingContext context)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		ArrayMap eventParams = new ArrayMap(1);
		eventParams.put("event", "doLoad");
		// The capacity is only a sizing hint: the three page entries plus the copied context
		// entries.
		ArrayMap availPropMap = new ArrayMap(3+map.size());
		// Context entries are copied first, so the type, target and pageType put afterwards
		// replace any same-named entries set from the context.
		ContextUtil.setContext(availPropMap, map);
		availPropMap.put("pageType", "byDay");
		availPropMap.put("type", typeName);
		availPropMap.put("target", targetName);
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/availOverview");
		String availDest = PageUtil.getDestination(pageName, availPropMap, eventParams);
		return availDest;
	}
	
	/**
	 * Return a destination to status current page 
     * 
     * @param  context            render context
	 */
	public static String getStatusDest(RenderingContext context)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		
		ArrayMap statusEventMap = new ArrayMap(3+map.size());
		ContextUtil.setContext(statusEventMap, map);
		statusEventMap.put("type", typeName);
		statusEventMap.put("target", targetName);
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/statusCurrent");
		// No event parameters are passed here, unlike getAvailDest.
		String statusDest = PageUtil.getDestination(pageName, statusEventMap, null);
		return statusDest;
	}
	
	
	/**
	 * Return a destination to group status current page 
     * 
     * @param  context            render context
     * @param  alertType		  alert type
	 */
	public static String getHostGroupStatusDest(RenderingContext context, String alertType)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		
		ArrayMap statusEventMap = new ArrayMap(3+map.size());
		ContextUtil.setContext(statusEventMap, map);
		statusEventMap.put("type", typeName);
		statusEventMap.put("target", targetName);
		
		// memberStatus, plus the optional alertType, is the only difference from the destination
		// built by getStatusDest.
		statusEventMap.put("memberStatus", "true");
		
		if( alertType != null )
		{
			statusEventMap.put("alertType", alertType);
		}
		
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/statusCurrent");
		String statusDest = PageUtil.getDestination(pageName, statusEventMap, null);
		return statusDest;
	}
	
	/**
	 * Return a destination to status current page 
     * 
     * @param  context            render context
     * @param  metricName         metric name
     * @param  metricCol          metric column 
     * @param  keyVal			  key value
	 */
	public static String getMetricStatusDest(RenderingContext context, String metricName, String metricCol,
	                                         String keyVal)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		
		ArrayMap statusEventMap = new ArrayMap(5+map.size());
		ContextUtil.setContext(statusEventMap, map);
		// keyValue is omitted only when null; an empty string is still passed, unlike in
		// getMetricDetailUrl.
		if (keyVal != null)
			statusEventMap.put("keyValue", keyVal);
		statusEventMap.put("metricColumn", metricCol);
		statusEventMap.put("metric", metricName);
		statusEventMap.put("type", typeName);
		statusEventMap.put("target", targetName);
		
		String pageName = "";
		
		// em2go requests get their own statusCurrent page; all others use the standard one.
		if( EMServletUtil.isEm2goApp( bajaContext.getServletRequest() ) )
			pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/em2go/statusCurrent");
		else
			pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/statusCurrent");
			
		String statusDest = PageUtil.getDestination(pageName, statusEventMap, null);
		return statusDest;
	}
	
	
	/**
	 * Return a url to status current page 
     * 
     * @param  context            render context
     * @param  metName 			  metric name
     * @param  metColName 		  metric column name						  
	 */
	public static String getMetricStatusUrl(RenderingContext context, String metName, String metColName)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		
		ArrayMap statusEventMap = new ArrayMap(5+map.size());
		ContextUtil.setContext(statusEventMap, map);
		statusEventMap.put("metricColumn", metColName);
		statusEventMap.put("metric", metName);
		statusEventMap.put("type", typeName);
		statusEventMap.put("target", targetName);
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/statusCurrent");
		String statusDest = PageUtil.getDestination(pageName, statusEventMap, null);
		return statusDest;
	}

	/**
	 * get url of metricDetailAverage page 
     * 
     * @param  context            render context
     * @param  metName 			  metric name (not column name)
     * @param  metColName 		  metric column name 						  
     * @param  pageType    		  page type day or hours 
     * @param  keyName    		  key name  
     * @param  condition    	  condition flag passed to the page  
	 */
	public static String getMetricAvgUrl(RenderingContext context, String metName, String metColName, 
			String pageType, String keyName, boolean condition)
	{
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		Map map = ContextUtil.getContext(page);
		String targetName = page.getProperty("target");

		String typeName = page.getProperty("type");
		
		ArrayMap mdMap = new ArrayMap(8+map.size());
		ContextUtil.setContext(mdMap, map);
		mdMap.put("metricColumn", metColName);
		mdMap.put("metric", metName);
		mdMap.put("type", typeName);
		mdMap.put("target", targetName);
		mdMap.put("pageType", pageType);
		mdMap.put("key", keyName);
		// condition is sent as the string "true" or "false".
		mdMap.put("condition", condition+"");
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/mcAvg");
		String statusDest = PageUtil.getDestination(pageName, mdMap, null);
		return statusDest;
	}

	/**
	 * get management metric page url 
	 * @param bajaContext	The BAJA Context
	 * @param page			The page
     */
	public static String getManageMetricsUrl(BajaContext bajaContext, Page page)
	{
		/*
		 * Without a BAJA context no URL to the Manage Metrics page can be constructed.
		 */
		if (bajaContext == null)
		{
			return "";
		}
		String targetName = page.getProperty("target");
		// Target and type are URL-decoded before being put. No context entries are carried over;
		// only type and target reach the Manage Metrics page.
		targetName = URLUtil.decode(targetName);

		String targetType = page.getProperty("type");
		targetType = URLUtil.decode(targetType);
		
		ArrayMap eventParams = new ArrayMap(1);
		eventParams.put("event", "doLoad");
		
		ArrayMap mdMap = new ArrayMap(2);
		mdMap.put("type", targetType);
		mdMap.put("target", targetName);
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/manageMetrics");
		String pageDest = PageUtil.getDestination(pageName, mdMap, eventParams);

		return pageDest;
	}
	
	
   /**
	  Returns the url for the edit metric thresholds page
	* 
	*/
	public static String getEditMetricThresholdsUrl(RenderingContext context)
	{
		if (context == null)
		{
            return "";
        }

        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        Page page = BajaRenderingContext.getPage(context);
		ContextUtil.getContext(page);
		String targetName = page.getProperty("target");
		// Decoded as in getManageMetricsUrl; only type and target are carried to the page, not the
		// context entries.
		targetName = URLUtil.decode(targetName);

		String targetType = page.getProperty("type");
		targetType = URLUtil.decode(targetType);

		ArrayMap eventParams = new ArrayMap(1);
		eventParams.put("event", "doLoad");
		
		ArrayMap mdMap = new ArrayMap(2);
		mdMap.put("type", targetType);
		mdMap.put("target", targetName);
		String pageName = BajaUtil.getServletContextPath(bajaContext, "monitoring/editMetricThresholds");
		
		String pageDest = PageUtil.getDestination(pageName, mdMap, eventParams);
		return pageDest;
	}

	
	/** 
	 * Get column values of 1st row of metric Result, assuming this is single
	 * row metric data.
     * 
     * @param  result            metric result
	 * @return Hashtable			a list of key values pair of the column values
	 */
	public static Hashtable getMetricColumnValues(MetricResult result)
	{
		Hashtable values = new Hashtable();
		// Only results with type id 2 are read as tables, as the header comments below say; any
		// other type gives an empty Hashtable, as do a missing column list or missing rows.
		if(result.getTypeId() == 2)
		{
			TypeHeader th = result.getTypeHdr(); // table type header
			Vector colH = th.getColTypes(); // column types in header
			int colSize = (colH != null ? colH.size() : 0);
			
			// if no column info for table, return empty values
			if(colSize == 0)
			{
				return values;
			}
			
			Vector rows = result.getValueRows();
			if(rows == null || rows.isEmpty())
			{ // metric result has not returned
				return values;
			}
			
			
			// Assuming single row table, get values of 1st row
			ValueRow row = (ValueRow)rows.elementAt(0); 
			// Only the first row is read; any further rows are ignored.
			if(row != null)
			{
				for(int i = 0; i < colSize; i++)
				{
					ColType ctype = (ColType)colH.elementAt(i);
					
					// Hashtable rejects null values with a NullPointerException, so null columns
					// are left out; callers must treat a missing key as a null value.
					if (row.getValue(i) != null) {
						values.put(ctype.getName(), row.getValue(i));
					}
				}
			}
		}
		
		return values;
	}
	
	
	/**  return total column value of a metric.
     * 
     * @param  result            metric result
     * @param  key				 key name 
     * @param  mc				 metric column name
     * @return total value, -1 meaning not valid metric
	 */
	public static double getMetricColumnTotal(MetricResult result, String key, String mc)
	{
		double total = -1;
		boolean summed = false;
		if(result.getTypeId() == 2)
		{
			TypeHeader th = result.getTypeHdr(); // table type header
			Vector colH = th.getColTypes(); // column types in header
			int colSize = (colH != null ? colH.size() : 0);
			int keyCol = -1;
			int mcCol = -1;
			// If key and mc name the same column, only keyCol is set, mcCol stays -1 and the
			// method returns -1. Both key and mc must be non-null.
			for(int i = 0; i < colSize; i++)
			{
				ColType ctype = (ColType)colH.elementAt(i);
				if(key.equals(ctype.getName()))
				{
					keyCol = i;
				}
				else if(mc.equals(ctype.getName()))
				{
					mcCol = i;
				}
			}
			
			if (keyCol == -1 || mcCol == -1)
				return -1;
			
			Vector rows = result.getValueRows();
			if(rows == null)
			{ // metric result has not returned
				return total;
			}
			
			int size = rows.size();
			for(int i = 0; i < size; i++)
			{
				ValueRow row = (ValueRow)rows.elementAt(i);
				try {
					if(row != null)
					{
						// One null or blank value in the mc column makes the whole result -1,
						// discarding any partial sum.
						if (row.getValue(mcCol) == null ||
								row.getValue(mcCol).trim().equals(""))
							return -1;
						double val = Double.parseDouble(row.getValue(mcCol));
						// total starts at -1 to mean "not valid" and is reset to 0 at the first
						// parsed value so the sum is not offset. For example, values "2.5" and "4" give
						// 6.5.
						if (!summed)
							total = 0;
						summed = true;
						total += val;
												
					}
				}
				catch (Exception e) {
					// A value that fails to parse is logged and not added; the loop goes on with
					// the next row.
					m_log.error(e.getMessage(),e);
				}
			}
		}
		
		return total;
	}
	
	/**
	 *  truncate the number to two digits after dot
	 */
	public static String normalizeNumStr(double num)
	{
		// This truncates rather than rounds. 3.14159 gives 314 % 100 = 14, so "3.14"; 2.999 gives
		// "2.99"; 5.004 gives 500 % 100 = 0, so "5" with no decimals.
		int left = (int)((long)(num * 100) % 100);
		if (left == 0)
			return Long.toString((long)num);
		
		return Double.toString((long)(num * 100)/100.0);
	}
	

	/**
	 *  truncate the number to two digits after dot and format it for the locale
	 */
	public static String normalizeNumStr(double num, Locale locale)
	{
		// Same truncation as above, but formatted with the locale's number format, so 1234.5 gives
		// "1,234.5" in an English locale.
		int left = (int)((long)(num * 100) % 100);
		NumberFormat numberFormatter = NumberFormat.getNumberInstance(locale);

		if (left == 0)
			return numberFormatter.format ((long) num);
		
		return numberFormatter.format ((long)(num * 100)/100.0);
	}
	
	/**
	 * Rewrites each listed column of row in place with its formatted text. Every value must parse
	 * with Double.parseDouble; afterwards values may carry grouping separators and no longer
	 * parse, so the same row must not be processed twice.
	 */
	public static void normalizeNumStr(DictionaryData row, Vector colList, Locale locale)
	{
		int colSize = -1;
		colSize = colList.size();
		for(int i = 0; i < colSize; i++)
		{
			String value = (String)row.selectValue(null, colList.elementAt(i));
			value = HostUtil.normalizeNumStr(Double.parseDouble(value),locale);
			row.put( colList.elementAt(i), value);
			
		}
	}
	
	
	/**
	 * Inserts into a list kept in descending order of key. The new row goes before the first row
	 * whose value is less than or equal, so among equal keys the newest comes first. An empty list
	 * simply gets the row appended.
	 */
	public static void sortInsert(Vector list, DictionaryData row, String key)
	{
		boolean found = false;
		
		int size = list.size();
		for(int i = 0; i < size; i++)
		{
			DictionaryData oldRow = (DictionaryData)list.elementAt(i);
			int cmp = compare(row, oldRow, key);
			if(cmp >= 0)
			{
				list.insertElementAt(row, i);
				found = true;
				break;
			}
		}
		
		if (!found)
			list.addElement(row);
	}
	
	/**
	 * Ascending counterpart: the row is inserted before the first strictly greater row, so equal
	 * keys keep insertion order. Both methods assume the list is already sorted.
	 */
	public static void sortInsertAscending(Vector list, DictionaryData row, String key)
	{
		boolean found = false;
		
		int size = list.size();
		for(int i = 0; i < size; i++)
		{
			DictionaryData oldRow = (DictionaryData)list.elementAt(i);
			int cmp = compare(row, oldRow, key);
			if(cmp == -1)
			{
				list.insertElementAt(row, i);
				found = true;
				break;
			}
		}
		
		if (!found)
			list.addElement(row);
	}
	
	/**
	 * The key value must be a numeric string in both rows, or Double.parseDouble throws. NaN
	 * compares equal to everything here.
	 */
	private static int compare(DictionaryData row1, DictionaryData row2, String key)
	{
		double val1 = Double.parseDouble((String)row1.selectValue(null, key));
		double val2 = Double.parseDouble((String)row2.selectValue(null, key));
		
		if (val1 > val2)
		{
			return 1;
		}
		else if(val1 < val2)
		{
			return -1;
		}
		
		return 0;
	}

	
	public static CSSStyle getWarningStyle()
	{
		// Styles are created lazily and cached in static fields, and every caller gets the same
		// instance, so callers must not change its properties.
		if(s_warningStyle == null)
		{
			CSSStyle style = new CSSStyle();
			style.setProperty("color", "#ff9900");
			s_warningStyle = style;
		}
		return s_warningStyle;
	}

	public static CSSStyle getCriticalStyle()
	{
		if(s_criticalStyle == null)
		{
			CSSStyle style = new CSSStyle();
			style.setProperty("color", "#ff0000");
			s_criticalStyle = style;
		}
		return s_criticalStyle;
	}

	
	public static CSSStyle getBoldStyle()
	{
		if(s_boldStyle == null)
		{
		   CSSStyle style = new CSSStyle();
		   style.setProperty("font-family","Arial, Helvetica, Geneva, sans-serif");
		   style.setProperty( "font-weight" , "bold");
		   style.setProperty("font-size", "10pt");
		   style.setProperty( "text-align", "left");
		   s_boldStyle = style;
		}
		return s_boldStyle;
	}
	
	
	private static CSSStyle s_warningStyle = null;
	private static CSSStyle s_criticalStyle = null;
	private static CSSStyle s_boldStyle = null;

}
