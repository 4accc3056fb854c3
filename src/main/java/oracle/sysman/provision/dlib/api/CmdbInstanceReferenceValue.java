package oracle.sysman.provision.dlib.api;

import oracle.sysman.cmdb.api.CmdbInstanceName;
import oracle.sysman.cmdb.api.CmdbPropertyValue;
import oracle.sysman.provision.util.Objects;

/**
 * CMDB Instance Reference Value.
 * 
 */
public class CmdbInstanceReferenceValue extends CmdbPropertyValue
{

  /**
   * Internal field that holds the name of the referenced CI; read-only
   */
  final CmdbInstanceName m_instanceName;

  /**
   * Constructor.
   * 
   * @param instanceName The {@link CmdbInstanceName CMDB Instance Name} type
   */
  public CmdbInstanceReferenceValue(CmdbInstanceName instanceName)
  {
    // The name is stored as given, with no null check; toString then shows "null".
    m_instanceName = instanceName;
  }

  /**
   * Gets the value that was set in the created instance of {@link CmdbInstanceReferenceValue CmdbInstanceReferenceValue}.
   * 
   * @return The {@link CmdbInstanceName CMDB Instance Name} value
   */
  public CmdbInstanceName getInstanceName()
  {
    return m_instanceName;
  }

  @Override
  public String toString()
  {
    return "CMDB INSTANCE REFERENCE: " + m_instanceName;
  }

  @Override
  public CmdbInstanceReferenceValue clone()
  {
    // The copy shares the same CmdbInstanceName object instead of duplicating it.
    return new CmdbInstanceReferenceValue(m_instanceName);
  }

  /**
   * Matches only the exact same runtime class, so a subclass instance never equals this one. The
   * comparison is on the instance name.
   */
  @Override
  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    if (!o.getClass().equals(getClass()))
    {
      return false;
    }
    CmdbInstanceReferenceValue rhs = (CmdbInstanceReferenceValue) o;
    return Objects.equalCheckNull(rhs.getInstanceName(), getInstanceName());
  }

  @Override
  public int hashCode()
  {
    return m_instanceName == null ? 0 : m_instanceName.hashCode();
  }
}
