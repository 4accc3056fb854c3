package oracle.sysman.core.model.help;

/**
 * The page-scoped bean that tells the page template which help topic the page's help link opens.
 */
public class HelpIdServiceBean implements java.io.Serializable
{
  private String m_helpID;

  public void setHelpID(String helpID)
  {
    m_helpID = helpID;
  }

  public String getHelpID()
  {
    return m_helpID;
  }
}
