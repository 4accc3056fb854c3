package oracle.sysman.eml.admin.rep;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers of the administration pages.
 */
public class AdminUtil
{
  /** Separator of the items that one submitted shuttle value holds. */
  private static final String SHUTTLE_ITEM_SEPARATOR = ";";

  /**
   * Appends the items of one submitted shuttle value to items (created when null), skipping
   * empty ones, and returns it.
   */
  public static Vector getShuttleItems(String value, Vector items)
  {
    if (items == null)
      items = new Vector();
    if (value == null)
      return items;
    StringTokenizer st = new StringTokenizer(value, SHUTTLE_ITEM_SEPARATOR);
    while (st.hasMoreTokens())
    {
      String item = st.nextToken().trim();
      if (item.length() > 0)
        items.addElement(item);
    }
    return items;
  }
}
