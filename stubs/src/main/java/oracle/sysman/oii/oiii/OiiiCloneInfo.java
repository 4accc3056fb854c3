/* Stand-in for the installer inventory library's OiiiCloneInfo: the clone variables of a home,
   per component and for the install session. */
package oracle.sysman.oii.oiii;

import java.util.Iterator;
import java.util.List;

import oracle.sysman.oii.oiis.OiisVariable;

public class OiiiCloneInfo
{
  private final List<OiiiCompCloneVars> m_compVars;
  private final List<OiisVariable> m_sessionVars;

  OiiiCloneInfo(List<OiiiCompCloneVars> compVars, List<OiisVariable> sessionVars)
  {
    m_compVars = compVars;
    m_sessionVars = sessionVars;
  }

  public Iterator getCompCloneVars()
  {
    return m_compVars.iterator();
  }

  public Iterator getSessionCloneVars()
  {
    return m_sessionVars.iterator();
  }
}
