/* Stand-in for the component framework's ProgressEventObject: the component and its current
   progress message. */
package oracle.as.config;

import java.util.EventObject;

public class ProgressEventObject extends EventObject
{
  private String m_message;

  public ProgressEventObject(Object source)
  {
    super(source);
  }

  public String getProgressMessage()
  {
    return m_message;
  }

  public void setProgressMessage(String message)
  {
    m_message = message;
  }
}
