/* Stand-in for the data binding layer's DCIteratorBinding: an iterator over the rows of a
   data control. */
package oracle.adf.model.binding;

public class DCIteratorBinding
{
  private DCDataControl m_dataControl;

  public DCDataControl getDataControl()
  {
    return m_dataControl;
  }
}
