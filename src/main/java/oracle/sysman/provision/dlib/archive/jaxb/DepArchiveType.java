/*
 * Declares string access to an archive reference's urn and src attributes.
 */
package oracle.sysman.provision.dlib.archive.jaxb;

public interface DepArchiveType {
    void setUrn(String value);
    String getUrn();
    void setSrc(String value);
    String getSrc();
}
