/*
 * Declares setter and getter pairs for a comment's string value, category, subject and user, plus
 * a timestamp held as a Calendar.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.Calendar;

public interface CommentType {

  public void setValue(String value);

  public String getValue();

  public void setTimestamp(Calendar value);

  public Calendar getTimestamp();

  public void setCategory(String value);

  public String getCategory();

  public void setSubject(String value);

  public String getSubject();

  public void setUser(String value);

  public String getUser();
}
