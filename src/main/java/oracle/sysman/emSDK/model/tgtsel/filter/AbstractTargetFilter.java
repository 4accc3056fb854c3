package oracle.sysman.emSDK.model.tgtsel.filter;

/**
 * A choice of the target selector's filter list (such as a target type), shown by its display
 * name. Subclasses say what the filter selects.
 */
public abstract class AbstractTargetFilter
{
  private String m_displayName;

  public String getDisplayName()
  {
    return m_displayName;
  }

  public void setDisplayName(String displayName)
  {
    m_displayName = displayName;
  }
}
