/* Stand-in for the rich UI framework's document component (the root of a page): a plain faces
   component with the page title. */
package oracle.adf.view.rich.component.rich;

import javax.faces.component.UIComponentBase;

public class RichDocument extends UIComponentBase
{
  private String m_title;

  public String getFamily()
  {
    return "oracle.adf.Document";
  }

  public String getTitle()
  {
    return m_title;
  }

  public void setTitle(String title)
  {
    m_title = title;
  }
}
