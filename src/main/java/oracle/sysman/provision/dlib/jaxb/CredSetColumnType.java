/*
 * Declares paired accessors for a credential type column name and a credential set column name.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CredSetColumnType {
    void setCredentialTypeColumn(String value);    
    String getCredentialTypeColumn();
    void setCredentialSetColumn(String value);    
    String getCredentialSetColumn();
}
