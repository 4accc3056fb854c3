/*
 * Declares a set of comments identified by a urn string, returned as a List.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

public interface CommentsType
{
    void setUrn(String value) ;
      // java.lang.String

    String getUrn() ;
      // java.lang.String

    List getComment() ;

}
