package oracle.sysman.emSDK.app.conf;

/**
 * Declares a page data object (EMObject) of a view by its bare EL name, such as
 * "emPageScope.hostHome_model". Names in the emPageScope are kept in the page cache.
 */
public class EMObjectDef
{
  private static final String EM_PAGE_SCOPE_PREFIX = "emPageScope.";

  private final String m_name;

  public EMObjectDef(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  /** The class to instantiate directly; none is declared, so the name is evaluated. */
  public String getClassName()
  {
    return null;
  }

  public boolean isEmPageScoped()
  {
    return m_name != null && m_name.startsWith(EM_PAGE_SCOPE_PREFIX);
  }
}
