package oracle.sysman.eml.ip.render.elem.emr.TPSelector;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ip.render.util.IPTimeFrameDecode;
import oracle.sysman.resources.eml.ip.IPMsg;

/**
 * Time period selector: the periods of a time period text (see IPTimeFrameDecode) and their
 * display strings.
 */
public class TPSelectorBean
{
	private String m_strTimeRanges;
	private ArrayList m_numTimeRangeList = new ArrayList();
	private String m_strTimeZoneID;
	private ArrayList m_strTimeRangeList = new ArrayList();

	public void setStrTimeRanges(String strTimeRanges)
	{
		m_strTimeRanges = strTimeRanges;
	}

	/**
	 * @return the non-empty tokens of text split at any of the delimiter characters
	 */
	public ArrayList getList(String text, String delim)
	{
		ArrayList list = new ArrayList();
		if (text == null)
			return list;
		StringTokenizer st = new StringTokenizer(text, delim);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken().trim();
			if (token.length() > 0)
				list.add(token);
		}
		return list;
	}

	public void setNumTimeRangeList(ArrayList numTimeRangeList)
	{
		m_numTimeRangeList = (numTimeRangeList == null) ? new ArrayList() : numTimeRangeList;
	}

	public void setStrTimeZoneID(String strTimeZoneID)
	{
		m_strTimeZoneID = strTimeZoneID;
	}

	/**
	 * Builds the display string of each period, in the client's language: the last 24 hours,
	 * 7 days or 31 days, or the custom start and end in the time zone.
	 */
	public void setStringTimeRanges(HttpServletRequest request)
	{
		ResourceBundle rb = NLSUtil.getBundle(IPMsg.class.getName(), request);
		Locale locale = NLSUtil.getClientLocale(request);
		m_strTimeRangeList = new ArrayList();

		for (int i = 0; i < m_numTimeRangeList.size(); i++)
		{
			String period = (String) m_numTimeRangeList.get(i);
			IPTimeFrameDecode timeframe = new IPTimeFrameDecode(request, period, m_strTimeZoneID);
			String type = timeframe.getTimeRangeType();
			String text = null;

			if ("byDay".equals(type))
				text = rb.getString("LAST_24_HOURS");
			else if ("byWeek".equals(type))
				text = rb.getString("LAST_7_DAYS");
			else if ("byMonth".equals(type))
				text = rb.getString("LAST_31_DAYS");
			else if ("byCustom".equals(type))
			{
				DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
					(locale == null) ? Locale.getDefault() : locale);
				if (m_strTimeZoneID != null && m_strTimeZoneID.length() > 0)
					fmt.setTimeZone(TimeZone.getTimeZone(m_strTimeZoneID));
				text = fmt.format(timeframe.getStartDate()) + " - " + fmt.format(timeframe.getEndDate());
			}

			if (text != null)
				m_strTimeRangeList.add(text);
		}
	}

	public ArrayList getStrTimeRangeList()
	{
		return m_strTimeRangeList;
	}
}
