/* Stand-in for the UI framework's DataScopeBean: a scope for the data its children bind to. */
package oracle.cabo.ui.beans;

public class DataScopeBean extends BaseWebBean
{
  public DataScopeBean()
  {
    super("dataScope");
  }
}
