/*
 * Tag set contract: a urn attribute plus a list whose tag entries TagsDefImpl creates as String
 * values.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

import java.util.List;

/* ------------------------------------------------------------------
 JAXB node interface for TagsDef
------------------------------------------------------------------- */

public interface TagsDef
{
  public void setUrn(String value);

  public String getUrn();

  public List getTag();

}
