/* Stand-in for the UI framework's UIConstants: the attribute keys the console names. */
package oracle.cabo.ui;

public interface UIConstants
{
  public static final AttributeKey TEXT_ATTR = new AttributeKey("text");
  public static final AttributeKey SORTABLE_ATTR = new AttributeKey("sortable");
  public static final AttributeKey SHORT_DESC_ATTR = new AttributeKey("shortDesc");
  public static final AttributeKey VALUE_ATTR = new AttributeKey("value");
}
