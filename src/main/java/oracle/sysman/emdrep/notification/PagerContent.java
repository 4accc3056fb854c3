package oracle.sysman.emdrep.notification;

/**
 * Holds the subject and body of a notification delivered via a pager
 */

public class PagerContent extends NotificationContent{
  /**
   * Both stay null until set, and the getters return null in that case.
   */
  private String m_subject = null;
  private String m_body = null;

  public void setPagerSubject(String subject){
    m_subject = subject;
  }

  public String getPagerSubject(){
    return m_subject;
  }

  public void setPagerBody(String body){
    m_body = body;
  }

  public String getPagerBody(){
    return m_body;
  }
}
