package oracle.sysman.core.app.conf;

import java.util.List;

/**
 * A page fragment (such as a context pane's mini pane): its file and the managed beans it uses.
 */
public class PageFragmentDef
{
  private final String m_filename;
  private final List<String> m_managedBeanExprs;

  public PageFragmentDef(String filename, List<String> managedBeanExprs)
  {
    m_filename = filename;
    m_managedBeanExprs = managedBeanExprs;
  }

  public String getFilename()
  {
    return m_filename;
  }

  public List<String> getManagedBeanExprs()
  {
    return m_managedBeanExprs;
  }
}
