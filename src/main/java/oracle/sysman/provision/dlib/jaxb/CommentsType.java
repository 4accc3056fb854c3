/*
 * Contract for a comments container: a urn attribute plus a list of comment entries.
 */
package oracle.sysman.provision.dlib.jaxb;

import java.util.List;

public interface CommentsType
{
  public void setUrn(String value);

  public String getUrn();

  /**
   * @see CommentsTypeImpl#getComment
   */
  public List getComment();

}
