/*
 * Declares accessors for a maximum length held as text and a minimum length held as a BigInteger.
 */
package oracle.sysman.cmdb.api.xmlm;

public  interface BasicRawT
{
  public void          setMaxLength(String value);
  public String        getMaxLength();

  public void          setMinLength(java.math.BigInteger value);
  public java.math.BigInteger        getMinLength();

}
