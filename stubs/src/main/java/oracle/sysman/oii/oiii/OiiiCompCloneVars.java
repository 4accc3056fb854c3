/* Stand-in for the installer inventory library's OiiiCompCloneVars: a component and its clone
   variables. */
package oracle.sysman.oii.oiii;

import java.util.Iterator;
import java.util.List;

import oracle.sysman.oii.oiis.OiisVariable;

public class OiiiCompCloneVars
{
  private final OiiiCompInstallID m_id;
  private final List<OiisVariable> m_vars;

  OiiiCompCloneVars(OiiiCompInstallID id, List<OiisVariable> vars)
  {
    m_id = id;
    m_vars = vars;
  }

  public OiiiCompInstallID getCompInstallID()
  {
    return m_id;
  }

  public Iterator iterator()
  {
    return m_vars.iterator();
  }
}
