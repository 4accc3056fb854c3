/*
 * Declares accessors for string constraints: a maximum and minimum length, a regular expression
 * and an enumerated set of strings.
 */
package oracle.sysman.cmdb.api.xmlm;

public  interface BasicStringT
{
  public void          setMaxLength(String value);
  public String        getMaxLength();

  public void          setMinLength(java.math.BigInteger value);
  public java.math.BigInteger        getMinLength();

  public void setRegExp(String value);
  public String getRegExp();

  public void setEnumeratedStrings(EnumStringsT value);
  public EnumStringsT getEnumeratedStrings();

}
