/*
 * Collects attribute names and literal values used when setting properties on ADF components, with
 * two helpers that build an inline height style and a column-stretching value by plain string
 * concatenation.
 */
package oracle.sysman.core.app.e2etrace.metadata;

public class ADFConstants {
	private ADFConstants()
	{}
	public static final String HEADER_TEXT = "headerText";
	public static final String ALIGN = "align";
	public static final String SORTABLE = "sortable";
	public static final String SORT_PROPERTY = "sortProperty";
	public static final String WIDTH = "width";
	public static final String ID = "id";
	public static final String TRUE = "true";
	public static final String LEFT = "left";
	public static final String RIGHT = "right";
	public static final String INLINE_STYLE = "inlineStyle";
	public static final String TITLE = "title";
	public static final String COLUMN_STRETCHING = "columnStretching";
	public static final String HEIGHT = "height";
	public static final String PX = "px";
	public static final String COLUMN_STRETCH_LAST = "last";
	
	/**
	 * Adds no spaces or trailing semicolon, so 120 gives "height:120px"; zero or negative counts
	 * pass through unchanged.
	 */
	public static String getInlineStyleStringForHeightInPixels(int numPixels)
	{
		return HEIGHT + ":"+numPixels + PX;
	}
	
	/**
	 * An id of "name" yields "column:name".
	 */
	public static String getColumnStretchingString(String columnId)
	{
		return "column:" + columnId;
	}
}
