/*
 * Exception carrying the name, type and monitoring EMD URL of a target that already exists;
 * getMessage builds its text from these fields rather than from a superclass message.
 */
package oracle.sysman.emSDK.repoless;

public class DuplicateTargetException extends Exception
{
  private String m_targetName;

  private String m_targetType;

  private String m_emdUrl;

  public DuplicateTargetException(String name, String type, String emdUrl)
  {
    m_targetName = name;
    m_targetType = type;
    m_emdUrl = emdUrl;
  }

  public String getMessage()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Target ").append(m_targetName).append("/").append(m_targetType);
    buf.append(" is exsiting, and is monitored by ");
    // A null URL means the OMS itself monitors the target.
    if (m_emdUrl == null)
      buf.append("OMS");
    else
      buf.append(m_emdUrl);
    return buf.toString();
  }

  public String getName()
  {
    return m_targetName;
  }

  public String getType()
  {
    return m_targetType;
  }

  public String getEmdUrl()
  {
    return m_emdUrl;
  }
}
