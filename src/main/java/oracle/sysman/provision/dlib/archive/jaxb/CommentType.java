/*
 * Declares a comment holding its text plus timestamp, category, subject and user details.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.Calendar;

public interface CommentType
{
    /**
     * The value is the comment element's own text, not a child or attribute.
     */
    void setValue(String value) ;
      // java.lang.String

    String getValue() ;
      // java.lang.String

    void setTimestamp(Calendar value) ;
      // java.util.Calendar

    Calendar getTimestamp() ;
      // java.util.Calendar

    void setCategory(String value) ;
      // java.lang.String

    String getCategory() ;
      // java.lang.String

    void setSubject(String value) ;
      // java.lang.String

    String getSubject() ;
      // java.lang.String

    void setUser(String value) ;
      // java.lang.String

    String getUser() ;
      // java.lang.String

}
