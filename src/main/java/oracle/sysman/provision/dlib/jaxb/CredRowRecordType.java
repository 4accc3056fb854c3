/*
 * Declares accessors for one credential row: an encrypted flag, the credential value and a
 * credential set column name.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CredRowRecordType
{
  public void setEncrypted(boolean encrypted);

  public boolean isEncrypted();

  public void setCredentialValue(String credentialValue);

  public String getCredentialValue();

  public void setCredentialSetColumn(String credentialSetColumn);

  public String getCredentialSetColumn();
}
