/*
 * Supplies English log message texts keyed by message id. getContents returns the static contents
 * table, which ListResourceBundle reads to answer lookups by key.
 */
package oracle.sysman.core.dlib;

import java.util.ListResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

public class DLibLogResourceBundle extends ListResourceBundle implements MessageIdKeyResourceBundle{
	public DLibLogResourceBundle() {
	}
	
	/**
	 * Each constant's value is the id text itself, so callers can pass these constants directly as
	 * lookup keys.
	 */
	public static final String EM_00751 = "EM-00751";
	public static final String EM_00752 = "EM-00752";
	public static final String EM_00753 = "EM-00753";
	public static final String EM_00754 = "EM-00754";
	public static final String EM_00755 = "EM-00755";
	public static final String EM_00756 = "EM-00756";
	public static final String EM_00757 = "EM-00757";
	public static final String EM_00758 = "EM-00758";
	
	@Override
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row pairs an id constant with its text. A repeated id would leave only one of its texts
	 * reachable, so ids must stay unique.
	 */
	static final Object[][] contents = {
		// LOCALIZE THE TEXT
		{EM_00751, "Data Access Error"},
		{EM_00752, "Creating new Package"},
		{EM_00753, "Creating new Profile"},
		{EM_00754, "Creating new Procedure"},
		{EM_00755, "Creating new Directive"},
		{EM_00756, "Saving Entity as a Working Copy"},
		{EM_00757, "Saving and Committing Entity as a new revision"},
		{EM_00758, "EM Repository DB Connection Failure"}
	};
}
