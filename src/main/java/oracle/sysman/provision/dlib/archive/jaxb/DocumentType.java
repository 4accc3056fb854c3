/*
 * Declares string access to an element's useXinclude and src attributes.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

public interface DocumentType {
    void setUseXinclude(String value);
    String getUseXinclude();
    void setSrc(String value);
    String getSrc();
}
