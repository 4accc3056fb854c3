package oracle.sysman.emSDK.events.console;

import java.util.List;

import oracle.sysman.emSDK.events.evtmodel.IReadOnlyEvent;

/**
 * Adapter for customizing the Events Focus View Details Table.
 */
public class DetailsCustmznAdapter {
	/**
	 * Default implementation supplies no customized details.
	 */
	public List<NameValueDisplay> getEventConsoleDetailDisplay(IReadOnlyEvent event) {
		// Returns null, not an empty list, so callers must treat null as "no custom rows".
		return null;
	}

}
