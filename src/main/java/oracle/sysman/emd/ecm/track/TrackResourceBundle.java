/*
 * Provides the snapshot collection messages by key through ListResourceBundle, with one key and
 * its message.
 */
package oracle.sysman.emd.ecm.track;

import java.util.ListResourceBundle;

/**
 * Messages of the agent's snapshot collection.
 */
public class TrackResourceBundle extends ListResourceBundle
{
	private static final Object[][] CONTENTS = {
		{ "OUI_CLASSNOTFOUND_EXCEPTION", "Cannot find the installer inventory class libraries: " },
	};

	protected Object[][] getContents()
	{
		return CONTENTS;
	}
}
