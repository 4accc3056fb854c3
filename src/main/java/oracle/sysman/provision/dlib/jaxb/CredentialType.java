/*
 * Declares a named credential type that holds a list of credential set strings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface CredentialType {
    void setName(String value);    
    String getName();
    java.util.List/*<String>*/ getCredentialSet();
}
