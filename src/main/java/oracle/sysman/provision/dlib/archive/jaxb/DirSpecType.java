/*
 * Declares string access to an element's text value and its includes, excludes and recursive
 * attributes.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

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
