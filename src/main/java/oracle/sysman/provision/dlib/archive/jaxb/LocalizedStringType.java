/*
 * Contract for a localized string: a string value plus NLSID and resource attributes, used by
 * LibraryArchiveTypeImpl for displayName and description.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

/* ------------------------------------------------------------------
 JAXB node interface for LocalizedStringType
------------------------------------------------------------------- */

public interface LocalizedStringType
{
  public void setValue(String value);

  public String getValue();

  public void setNLSID(String value);

  public String getNLSID();

  public void setResource(String value);

  public String getResource();

}
