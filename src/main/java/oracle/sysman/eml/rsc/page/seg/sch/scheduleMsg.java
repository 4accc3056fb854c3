package oracle.sysman.eml.rsc.page.seg.sch;

import java.util.ListResourceBundle;

/**
 * Base bundle for the schedule page segment's messages.
 */
public class scheduleMsg extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}

	static final Object[][] contents = {
		{ "AGENT_TIMEZONE", "Agent Time Zone" },
	};
}
