/* Stand-in for the data binding layer's bean data control: a data control whose rows are the
   beans of its data provider. Subclasses refine the row operations it offers. */
package oracle.adf.model.bean;

import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

public class DCBeanDataControl extends DCDataControl
{
  private String m_beanClassName;
  private boolean m_transactionModified = false;

  protected DCBeanDataControl(String name)
  {
    super(name);
  }

  public DCBeanDataControl(String name, String beanClassName, Object dataProvider, boolean isEndpointBinding)
  {
    super(name);
    m_beanClassName = beanClassName;
    m_dataProvider = dataProvider;
  }

  /** Drops pending changes; true when there were any. */
  public boolean resetState()
  {
    boolean modified = m_transactionModified;
    m_transactionModified = false;
    return modified;
  }

  /** A plain bean control supports no row operations of its own. */
  public boolean isOperationSupported(DCIteratorBinding ib, byte operation)
  {
    return false;
  }

  public boolean removeRowData(DCRowContext rowContext)
  {
    setTransactionModified();
    return true;
  }

  public void setAttributeInRow(DCIteratorBinding ib, Row row, AttributeDef attr, Object value)
  {
    setTransactionModified();
  }

  protected void setTransactionModified()
  {
    m_transactionModified = true;
  }
}
