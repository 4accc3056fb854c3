/* Stand-in for the UI framework's LabeledFieldLayoutBean: a layout of its children. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseWebBean;

public class LabeledFieldLayoutBean extends BaseWebBean
{
  public LabeledFieldLayoutBean()
  {
    super("labeledFieldLayout");
  }
}
