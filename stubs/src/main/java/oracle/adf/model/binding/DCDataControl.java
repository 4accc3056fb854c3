/* Stand-in for the data binding layer's DCDataControl: a named data control over a data
   provider object (a bean or a collection of beans). */
package oracle.adf.model.binding;

public class DCDataControl
{
  private final String m_name;
  protected Object m_dataProvider;

  protected DCDataControl(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public Object getDataProvider()
  {
    return m_dataProvider;
  }
}
