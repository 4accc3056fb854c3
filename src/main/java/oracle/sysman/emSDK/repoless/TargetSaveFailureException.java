/*
 * Checked exception wrapping why saving targets to a named file failed.
 */
package oracle.sysman.emSDK.repoless;

public class TargetSaveFailureException extends Exception
{
  private String m_fileName;

  public TargetSaveFailureException(String fileName, Throwable cause)
  {
    super(cause);
    m_fileName = fileName;
  }

  public String getMessage()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Failed to save targets to ").append(m_fileName);
    // Appends the wrapped cause's own message after the file name.
    buf.append("Error message is ").append(getCause().getMessage());
    return buf.toString();
  }

}
