/*
 * Declares get and set pairs for a name and a package, both plain strings.
 */
package oracle.sysman.cmdb.api.xmlm;

public  interface ClassRefT
{
  public void          setName(String value);
  public String        getName();

  public void          setPackage(String value);
  public String        getPackage();

}
