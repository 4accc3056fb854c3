/* Stand-in for the data binding layer's DCRowContext: a row being changed, with the row set
   iterator and structure it belongs to and the object behind it. */
package oracle.adf.model.bean;

import oracle.jbo.Row;

public class DCRowContext
{
  private Row m_row;
  private Object m_rowSetIterator;
  private Object m_structureDef;
  private Object m_rowDataProvider;

  public Row getRow()
  {
    return m_row;
  }

  public Object getRowSetIterator()
  {
    return m_rowSetIterator;
  }

  public Object getStructureDef()
  {
    return m_structureDef;
  }

  public Object getRowDataProvider()
  {
    return m_rowDataProvider;
  }
}
