/*
 * Checked exception holding the name and type of a target that could not be found.
 */
package oracle.sysman.emSDK.repoless;

public class TargetNotFoundException extends Exception
{
  private String m_targetName;

  private String m_targetType;

  public TargetNotFoundException(String name, String type)
  {
    m_targetName = name;
    m_targetType = type;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  /**
   * Built from the fields on each call, e.g. name "db1" and type "host" give "Target db1/host not
   * found."
   */
  public String getMessage()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Target ").append(m_targetName);
    buf.append("/").append(m_targetType);
    buf.append(" not found.");
    return buf.toString();
  }

}
