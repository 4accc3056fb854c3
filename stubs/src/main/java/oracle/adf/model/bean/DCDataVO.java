/* Stand-in for the data binding layer's DCDataVO: the rows of a bean collection, with the
   collection itself and the class of its beans. */
package oracle.adf.model.bean;

public class DCDataVO
{
  private Object m_dataProvider;
  private String m_beanClassName;

  public Object getDataProvider()
  {
    return m_dataProvider;
  }

  public String getBeanClassName()
  {
    return m_beanClassName;
  }
}
