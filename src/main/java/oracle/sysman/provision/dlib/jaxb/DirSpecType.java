/*
 * Declares a directory specification: its text value plus excludes, recursive and includes
 * settings, all held as strings.
 */
package oracle.sysman.provision.dlib.jaxb;

public interface DirSpecType {
    void setValue(String value);    
    String getValue();
    void setExcludes(String value);    
    String getExcludes();
    void setRecursive(String value);    
    String getRecursive();
    void setIncludes(String value);    
    String getIncludes();
}
