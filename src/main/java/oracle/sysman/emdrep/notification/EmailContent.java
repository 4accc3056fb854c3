/*
 * Holds an email's subject and body as settable strings; Email reads the subject in every
 * content-based send and the body only in its DeliveryStatus send.
 */
package oracle.sysman.emdrep.notification;

public class EmailContent extends NotificationContent
{
  private String m_subject = null;
  private String m_body = null;

  public void setEmailSubject(String subject)
  {
    m_subject = subject;
  }

  public String getEmailSubject()
  {
    return m_subject;
  }

  public void setEmailBody(String body)
  {
    m_body = body;
  }

  public String getEmailBody()
  {
    return m_body;
  }

}
